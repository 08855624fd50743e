package com.melneza.livemall.entity;

/**
 * One order of OrderListEntity: the fields of HomeLitemallOrderItem.
 */
public class LitemallHomeOrder extends HomeLitemallOrderItem {
}
