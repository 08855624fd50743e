/*
 * Page of DetailBean entries plus a last_id int, both set and read through plain accessors.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class DetailReceiptPayBean {
    private List<DetailBean> details;
    /**
     * Plain int, 0 when unset; nothing here links it to the list contents.
     */
    private int last_id;

    public void setDetails(List<DetailBean> details) {
        this.details = details;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    public void setLast_id(int last_id) {
        this.last_id = last_id;
    }

    public int getLast_id() {
        return last_id;
    }
}
