/*
 * Carries the data for sharing one item: gallery image addresses, two Goods objects, a rebate
 * count string, an order trace id, two boolean flags and two text strings.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GoodsShareDetail {

	/**
	 * Fields are public, so callers may bypass the accessors; auth_url, need_tb_auth, copy_writing
	 * and commit_copy_writing have no accessors and are read and written directly.
	 */
	public String auth_url;
	public String order_trace_id;
	public List<String> goods_gallery_urls;
	public String rebate_count;
	public Goods goods_info;
	/**
	 * pdd_goods_info has the same Goods type as goods_info and is set independently; either may be
	 * null.
	 */
	public Goods pdd_goods_info;
	/** 是否配置有分享到微信等渠道功能 */
	public boolean share_to_channel;

	/** 是否需要淘宝授权 */
	public boolean need_tb_auth;
	/** 复制链接后的分享文案 */
	public String copy_writing;
	/** 所有渠道通用的文案 */
	public String commit_copy_writing;

	public List<String> getGoods_gallery_urls() {
		return goods_gallery_urls;
	}

	public void setGoods_gallery_urls(final List<String> goods_gallery_urls) {
		this.goods_gallery_urls = goods_gallery_urls;
	}

	public String getRebate_count() {
		return rebate_count;
	}

	public void setRebate_count(final String rebate_count) {
		this.rebate_count = rebate_count;
	}

	public Goods getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(final Goods goods_info) {
		this.goods_info = goods_info;
	}

	public Goods getPdd_goods_info() {
		return pdd_goods_info;
	}

	public void setPdd_goods_info(final Goods pdd_goods_info) {
		this.pdd_goods_info = pdd_goods_info;
	}

	public boolean isShare_to_channel() {
		return share_to_channel;
	}

	public void setShare_to_channel(final boolean share_to_channel) {
		this.share_to_channel = share_to_channel;
	}

	public String getOrder_trace_id() {
		return order_trace_id;
	}

	public void setOrder_trace_id(final String order_trace_id) {
		this.order_trace_id = order_trace_id;
	}
}
