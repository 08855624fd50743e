/*
 * Stores one order's details as a flat set of private fields, each with a plain getter and setter;
 * no method computes, converts or validates anything. Price and fee fields are split between ints
 * (coupon_price, freight_price, integral_price, sec_fee, order_coin) and doubles (goods_price,
 * order_amount, order_price). No code here relates these fields, so order_price is not derived
 * from the others. Nine fields are typed Object and return whatever was stored. The address reuses
 * UserAddressList.UserAddress, the same type PreOrder uses for its default address.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class OrderDetail {

    /**
     * _id is an int while order_id, item_id and user_id are Strings; the leading underscore
     * carries into the accessor names get_id and set_id.
     */
    private int _id;
    /**
     * Holds the reference passed to setAddress; null until set.
     */
    private UserAddressList.UserAddress address;
    private int count;
    private int coupon_price;
    /**
     * The time fields create_time, order_create_time, order_receive_time, ship_time and
     * update_time are plain Strings. Comparing or ordering them therefore depends on their text
     * format, and no parsing happens here.
     */
    private String create_time;
    /**
     * Typed Object, so any value can be stored and callers must cast on read; a wrong cast fails
     * with ClassCastException at the caller, not here.
     */
    private Object custom_parameters;
    private String data_source;
    private String device_id;
    private String dt;
    private ExtraInfoBean extra_info;
    private int freight_price;
    private String goods_name;
    /**
     * goods_price, order_amount and order_price are doubles, so decimals are approximated in
     * binary: 0.1 + 0.2 gives 0.30000000000000004. Round these before display or equality checks.
     */
    private double goods_price;
    private String goods_thumbnail_url;
    private String info_id;
    /**
     * integral_price, coupon_price, freight_price and sec_fee are ints, so unlike goods_price they
     * cannot hold a fractional part; a value such as 12.5 must be rounded or scaled before it is
     * set.
     */
    private int integral_price;
    private String item_id;
    private int nature;
    private String notes;
    private double order_amount;
    private int order_coin;
    private String order_create_time;
    /**
     * Unlike the other *_time fields this one is Object, so it may hold a non-String value.
     */
    private Object order_group_success_time;
    private String order_id;
    private double order_price;
    private String order_receive_time;
    private String order_src;
    private Object order_trace_id;
    /**
     * order_type, nature and self_order_status are bare ints with no named constants here. An
     * unset one reads as 0, which cannot be told apart from a stored 0.
     */
    private int order_type;
    private Object pay_dev;
    private Object pay_id;
    private Object pay_src;
    private String platform_name;
    private Object platform_version;
    private String product_id;
    private String product_name;
    private Object product_version;
    private String rec_trace_id;
    private Object remark;
    private int sec_fee;
    private int self_order_status;
    private String session_id;
    private String ship_channel;
    /**
     * ship_channel, ship_sn and ship_time are independent Strings; nothing here requires them to
     * be set together.
     */
    private String ship_sn;
    private String ship_time;
    private int shop_id;
    private String task_id;
    private String update_time;
    private String user_id;
    /**
     * Stored list of specification strings; null until set.
     */
    private List<String> specifications;

    /**
     * Returns 0 both when no id was set and when 0 was stored.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public UserAddressList.UserAddress getAddress() {
        return address;
    }

    public void setAddress(UserAddressList.UserAddress address) {
        this.address = address;
    }

    public int getCount() {
        return count;
    }

    /**
     * count defaults to 0, and nothing stops a negative value from being stored.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(int coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored Object unchanged; the caller decides its runtime type.
     */
    public Object getCustom_parameters() {
        return custom_parameters;
    }

    public void setCustom_parameters(Object custom_parameters) {
        this.custom_parameters = custom_parameters;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public ExtraInfoBean getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(ExtraInfoBean extra_info) {
        this.extra_info = extra_info;
    }

    public int getFreight_price() {
        return freight_price;
    }

    public void setFreight_price(int freight_price) {
        this.freight_price = freight_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public void setGoods_thumbnail_url(String goods_thumbnail_url) {
        this.goods_thumbnail_url = goods_thumbnail_url;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public int getIntegral_price() {
        return integral_price;
    }

    public void setIntegral_price(int integral_price) {
        this.integral_price = integral_price;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getNature() {
        return nature;
    }

    public void setNature(int nature) {
        this.nature = nature;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public int getOrder_coin() {
        return order_coin;
    }

    public void setOrder_coin(int order_coin) {
        this.order_coin = order_coin;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public Object getOrder_group_success_time() {
        return order_group_success_time;
    }

    public void setOrder_group_success_time(Object order_group_success_time) {
        this.order_group_success_time = order_group_success_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public double getOrder_price() {
        return order_price;
    }

    /**
     * Stores the value as is. It is not recomputed from or checked against goods_price times
     * count, so the caller must keep these consistent.
     */
    public void setOrder_price(double order_price) {
        this.order_price = order_price;
    }

    public String getOrder_receive_time() {
        return order_receive_time;
    }

    public void setOrder_receive_time(String order_receive_time) {
        this.order_receive_time = order_receive_time;
    }

    public String getOrder_src() {
        return order_src;
    }

    public void setOrder_src(String order_src) {
        this.order_src = order_src;
    }

    public Object getOrder_trace_id() {
        return order_trace_id;
    }

    public void setOrder_trace_id(Object order_trace_id) {
        this.order_trace_id = order_trace_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public Object getPay_dev() {
        return pay_dev;
    }

    public void setPay_dev(Object pay_dev) {
        this.pay_dev = pay_dev;
    }

    public Object getPay_id() {
        return pay_id;
    }

    public void setPay_id(Object pay_id) {
        this.pay_id = pay_id;
    }

    public Object getPay_src() {
        return pay_src;
    }

    public void setPay_src(Object pay_src) {
        this.pay_src = pay_src;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public Object getPlatform_version() {
        return platform_version;
    }

    public void setPlatform_version(Object platform_version) {
        this.platform_version = platform_version;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public Object getProduct_version() {
        return product_version;
    }

    public void setProduct_version(Object product_version) {
        this.product_version = product_version;
    }

    public String getRec_trace_id() {
        return rec_trace_id;
    }

    public void setRec_trace_id(String rec_trace_id) {
        this.rec_trace_id = rec_trace_id;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public int getSec_fee() {
        return sec_fee;
    }

    public void setSec_fee(int sec_fee) {
        this.sec_fee = sec_fee;
    }

    public int getSelf_order_status() {
        return self_order_status;
    }

    public void setSelf_order_status(int self_order_status) {
        this.self_order_status = self_order_status;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getShip_channel() {
        return ship_channel;
    }

    public void setShip_channel(String ship_channel) {
        this.ship_channel = ship_channel;
    }

    public String getShip_sn() {
        return ship_sn;
    }

    public void setShip_sn(String ship_sn) {
        this.ship_sn = ship_sn;
    }

    public String getShip_time() {
        return ship_time;
    }

    public void setShip_time(String ship_time) {
        this.ship_time = ship_time;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the stored list reference rather than a copy, so edits through it change this
     * order's specifications.
     */
    public List<String> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<String> specifications) {
        this.specifications = specifications;
    }


}
