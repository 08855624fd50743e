/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.melneza.livemall.entity;

public class PayOrder {
}
