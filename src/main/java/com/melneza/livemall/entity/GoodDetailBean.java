/*
 * Groups a GoodInfoBean, lists of GoodProducts and SpecificationListBean entries, several nested
 * reward and entry objects, a cashback rules string, an int share value and a trace id into one
 * mutable holder. Each private field has a plain getter and setter that store and return the
 * reference as given, with no copying or validation.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GoodDetailBean {
	/**
	 * The specification list and product_list are stored separately; nothing here checks that each
	 * product's specifications appear in this list.
	 */
	private List<SpecificationListBean> specification_list;
	private List<GoodProducts> product_list;
	private GoodInfoBean info;
	private CircleRule reward_rule;
	private FirstCashBackDetailBean first_cashback_details;
	/**
	 * first_cashback_rules is a plain String kept apart from the first_cashback_details object, so
	 * updating one leaves the other as it was.
	 */
	private String first_cashback_rules;
	private VideoTriggerReward video_trigger_reward;
	private SpSignEntranceEntry sp_sign_entrance;
	private String trace_id;
	/**
	 * An int that reads 0 when never set; the class gives it no fixed range.
	 */
	private int share;

	public void setInfo(GoodInfoBean info) {
		this.info = info;
	}

	public GoodInfoBean getInfo() {
		return info;
	}

	public void setProduct_list(List<GoodProducts> product_list) {
		this.product_list = product_list;
	}

	public List<GoodProducts> getProduct_list() {
		return product_list;
	}

	public void setSpecification_list(List<SpecificationListBean> specification_list) {
		this.specification_list = specification_list;
	}

	public List<SpecificationListBean> getSpecification_list() {
		return specification_list;
	}

	public String getTrace_id() {
		return trace_id;
	}

	public void setTrace_id(final String trace_id) {
		this.trace_id = trace_id;
	}

	public CircleRule getReward_rule() {
		return reward_rule;
	}

	public void setReward_rule(final CircleRule reward_rule) {
		this.reward_rule = reward_rule;
	}

	public FirstCashBackDetailBean getFirst_cashback_details() {
		return first_cashback_details;
	}

	public void setFirst_cashback_details(final FirstCashBackDetailBean first_cashback_details) {
		this.first_cashback_details = first_cashback_details;
	}

	public String getFirst_cashback_rules() {
		return first_cashback_rules;
	}

	public void setFirst_cashback_rules(final String first_cashback_rules) {
		this.first_cashback_rules = first_cashback_rules;
	}

	public int getShare() {
		return share;
	}

	public void setShare(final int share) {
		this.share = share;
	}

	public VideoTriggerReward getVideo_trigger_reward() {
		return video_trigger_reward;
	}

	public void setVideo_trigger_reward(final VideoTriggerReward video_trigger_reward) {
		this.video_trigger_reward = video_trigger_reward;
	}

	public SpSignEntranceEntry getSp_sign_entrance() {
		return sp_sign_entrance;
	}

	public void setSp_sign_entrance(final SpSignEntranceEntry sp_sign_entrance) {
		this.sp_sign_entrance = sp_sign_entrance;
	}
}
