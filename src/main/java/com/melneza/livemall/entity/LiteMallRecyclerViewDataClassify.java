package com.melneza.livemall.entity;

/**
 * A classify entry of LiteMallRecyclerViewData; no field is read yet.
 */
public class LiteMallRecyclerViewDataClassify {
}
