/*
 * Holds a list of GoodsType entries behind accessors plus a public multi_search flag, false by
 * default.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GoodsTypeInfo {

	private List<GoodsType> type_list;
	public boolean multi_search;


	public List<GoodsType> getType_list() {
		return type_list;
	}

	public void setType_list(List<GoodsType> type_list) {
		this.type_list = type_list;
	}
}
