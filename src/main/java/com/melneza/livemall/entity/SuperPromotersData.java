/*
 * A Serializable page of promoter notifications with the last_id returned alongside, both private
 * behind accessors. Serializing it succeeds only if SuperPromotersBean is Serializable too, since
 * the list's elements are written with it.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperPromotersData implements Serializable {

    private String last_id;
    private ArrayList<SuperPromotersBean> notify_list;

    public ArrayList<SuperPromotersBean> getNotify_list() {
        return notify_list;
    }

    public void setNotify_list(ArrayList<SuperPromotersBean> notify_list) {
        this.notify_list = notify_list;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

}
