package com.melneza.livemall.entity;

/**
 * The hot goods entry of LiteMallRecyclerViewData; no field is read yet.
 */
public class LiteMallRecyclerViewDataHotGoods {
}
