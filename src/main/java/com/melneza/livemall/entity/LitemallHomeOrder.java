package com.melneza.livemall.entity;

/**
 * One order of OrderListEntity.
 */
public class LitemallHomeOrder {
}
