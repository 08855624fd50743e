/*
 * Request body pairing an address _id with an int is_default value; both start at 0 and the
 * setters store any int.
 */
package com.melneza.livemall.entity;

public class DefaultAddressBody {
    private int _id;
    private int is_default;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
