package com.melneza.livemall.entity;

/**
 * One specification value of a goods product.
 */
public class Specifications {

    private String _id;
    private String spec_value;

    public String get_id() {
        return _id;
    }

    public String getSpec_value() {
        return spec_value;
    }
}
