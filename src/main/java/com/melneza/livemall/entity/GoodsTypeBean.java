/*
 * Holds only a public list of type strings, which stays null until assigned.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GoodsTypeBean {

	public List<String> goods_types;
}
