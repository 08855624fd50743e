/*
 * Holds share output as public fields with no methods; order_trace_id is an int here, unlike the
 * String field of the same name in GoodsShareDetail.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GoodsShareInfo {

	public String commit_copy_writing;
	public String url;
	public boolean applet_card;
	public double post_coupon_price;
	public int order_trace_id;
	public String generate_qrcode;
	public String copy_writing;
	public List<String> goods_gallery_urls;
	public String shareImgUriPathWithQR;
	public boolean show_desc;
	public boolean need_tb_auth;
	public String auth_url;
}
