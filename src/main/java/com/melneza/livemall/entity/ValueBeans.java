/*
 * Pairs a spec value string with its _id; both stay null until their setters run.
 */
package com.melneza.livemall.entity;

public class ValueBeans {
    private String _id;
    private String spec_value;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }
}
