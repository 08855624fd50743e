/*
 * Describes one product entry: an id, a limit and a quantity count, several float amounts, an
 * image address, a source string and its list of Specifications, all held in private fields behind
 * plain accessors.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GoodProducts {

	private String _id;
	/**
	 * limit_quantity is a long while quantity is an int, so comparing them widens quantity to
	 * long, and copying a limit into an int variable needs a cast that drops high bits for values
	 * above 2147483647.
	 */
	private long limit_quantity;
	/**
	 * Amounts are float, which keeps about 7 significant decimal digits; a value like 19.99f is
	 * stored as the nearest binary fraction, so format it with rounding when showing it.
	 */
	private float origin_price;
	private String pic_url;
	private float postage;
	private int quantity;
	private float retail_coin;
	private float retail_price;
	private List<Specifications> specifications;
	private String src;
	private float first_cashback;


	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public long getLimit_quantity() {
		return limit_quantity;
	}

	public void setLimit_quantity(long limit_quantity) {
		this.limit_quantity = limit_quantity;
	}

	public float getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(float origin_price) {
		this.origin_price = origin_price;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public float getPostage() {
		return postage;
	}

	public void setPostage(float postage) {
		this.postage = postage;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public float getRetail_coin() {
		return retail_coin;
	}

	public void setRetail_coin(float retail_coin) {
		this.retail_coin = retail_coin;
	}

	public float getRetail_price() {
		return retail_price;
	}

	public void setRetail_price(float retail_price) {
		this.retail_price = retail_price;
	}

	public List<Specifications> getSpecifications() {
		return specifications;
	}

	public void setSpecifications(List<Specifications> specifications) {
		this.specifications = specifications;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public float getFirst_cashback() {
		return first_cashback;
	}

	public void setFirst_cashback(float first_cashback) {
		this.first_cashback = first_cashback;
	}
}
