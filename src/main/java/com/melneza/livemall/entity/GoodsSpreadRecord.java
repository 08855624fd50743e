/*
 * Describes one record with goods data, order amount and earnings, several text and time fields
 * and int flags; the first group is private behind accessors, while the later fields are public
 * and used directly.
 */
package com.melneza.livemall.entity;

public class GoodsSpreadRecord {


	public String goods_id;
	public String src;
	private String goods_thumbnail_url;
	private String goods_name;
	private double order_amount;
	private double earnings;
	/**
	 * Times such as order_create_time, click_time and share_date are kept as Strings, so ordering
	 * or comparing them needs parsing by the caller.
	 */
	private String order_create_time;
	/**
	 * has_provide is an int flag that reads 0 when never set; this class assigns no meaning to its
	 * values.
	 */
	private int has_provide;
	//新分销中的购买人昵称
	public String buyer_nick_name;
	//数据来源 可能为空
	public String source;
	public String click_user_nick_name;
	//点击推广链接的时间
	public String click_time;
	public String desc;
	//新分销在售价格
	public String after_coupon_price;
	//商品配图
	public String goods_image_url;
	//基础返销售积分数
	public String base_rebate_count;
	//额外返销售积分数
	public String extra_rebate_count;
	//是否已结算
	public int has_settled;
	//新发单的返点信息
	public double promoter_earnings;
	//新注册用户的首单返点信息
	public double newbie_promoter_earnings;
	//分享时间
	public String share_date;
	//区分不同的分享类型
	public int share_type;
	//状态描述
	public String status_desc;
	//来源描述
	public String src_desc;

	/**
	 * earnings is a double kept apart from promoter_earnings and newbie_promoter_earnings; none is
	 * computed from another here.
	 */
	public double getEarnings() {
		return earnings;
	}

	public void setEarnings(double earnings) {
		this.earnings = earnings;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_thumbnail_url() {
		return goods_thumbnail_url;
	}

	public void setGoods_thumbnail_url(String goods_thumbnail_url) {
		this.goods_thumbnail_url = goods_thumbnail_url;
	}

	public int getHas_provide() {
		return has_provide;
	}

	public void setHas_provide(int has_provide) {
		this.has_provide = has_provide;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	public String getOrder_create_time() {
		return order_create_time;
	}

	public void setOrder_create_time(String order_create_time) {
		this.order_create_time = order_create_time;
	}
}
