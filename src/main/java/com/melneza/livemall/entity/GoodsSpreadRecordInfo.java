/*
 * Wraps lists of GoodsSpreadRecord entries with listing values and totals: a has_next flag, a
 * last_id, today's counts, a total count and summary amounts. Some fields are private with
 * accessors; the summary fields, phone_number, trace_id and record_list are public.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GoodsSpreadRecordInfo {


	/**
	 * earnings_list and record_list both hold GoodsSpreadRecord entries but are stored
	 * independently; filling one leaves the other null.
	 */
	private List<GoodsSpreadRecord> earnings_list;
	private boolean has_next;
	private String last_id;
	private int today_goods_count;
	/**
	 * today_money_count is a double while the public summary amounts are float.
	 */
	private double today_money_count;
	private int total_count;

	//今年已结算收益
	public float cash_amount;
	//累计推广订单
	public int promote_order_count;
	//推广订单金额
	public float promote_order_amount;
	public String phone_number;
	//分页时用于判断是否重复返回同一页数据
	public String trace_id;

	//新分销 发单列表
	public List<GoodsSpreadRecord> record_list;


	public List<GoodsSpreadRecord> getEarnings_list() {
		return earnings_list;
	}

	public void setEarnings_list(List<GoodsSpreadRecord> earnings_list) {
		this.earnings_list = earnings_list;
	}

	public boolean isHas_next() {
		return has_next;
	}

	public void setHas_next(boolean has_next) {
		this.has_next = has_next;
	}

	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}

	public int getToday_goods_count() {
		return today_goods_count;
	}

	public void setToday_goods_count(int today_goods_count) {
		this.today_goods_count = today_goods_count;
	}

	public double getToday_money_count() {
		return today_money_count;
	}

	public void setToday_money_count(double today_money_count) {
		this.today_money_count = today_money_count;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
