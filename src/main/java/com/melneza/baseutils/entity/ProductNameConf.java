/*
 * Serializable holder for a product name and three level-numbered product name strings, all null
 * until set. The same four field names appear in GetPddInfoParams and StaticParams.
 */
package com.melneza.baseutils.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the fields alters the derived one and breaks
 * reading of instances serialized earlier.
 */
public class ProductNameConf implements Serializable {

    private String product_name;
    private String product_name_level1;
    private String product_name_level2;
    private String product_name_level3;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_name_level1() {
        return product_name_level1;
    }

    public void setProduct_name_level1(String product_name_level1) {
        this.product_name_level1 = product_name_level1;
    }

    public String getProduct_name_level2() {
        return product_name_level2;
    }

    public void setProduct_name_level2(String product_name_level2) {
        this.product_name_level2 = product_name_level2;
    }

    public String getProduct_name_level3() {
        return product_name_level3;
    }

    public void setProduct_name_level3(String product_name_level3) {
        this.product_name_level3 = product_name_level3;
    }
}
