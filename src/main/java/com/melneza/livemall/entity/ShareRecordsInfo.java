/*
 * One page of share records, with has_next and last_id carried alongside the list for paging.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class ShareRecordsInfo {
    public boolean has_next;
    public String last_id;
    public List<ShareRecord> record_list;

    public static class ShareRecord {
        /**
         * Values for share_type; the field is a plain int, so other values are not rejected here.
         */
        public static final int COMMOM_GOODS = 0;
        public static final int HOT_GOODS = 1;

        public String goods_image_url;
        public String goods_name;
        public String share_date;
        public String desc;
        public String src_desc;
        public int share_type;
        /**
         * Rebate counts, price and earnings are strings, so any arithmetic on them needs parsing
         * first.
         */
        public String base_rebate_count;
        public String extra_rebate_count;
        public String after_coupon_price;
        public String promoter_earnings;
    }
}
