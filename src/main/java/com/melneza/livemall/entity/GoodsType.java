package com.melneza.livemall.entity;

/**
 * A goods category tab: name is shown, py is the key the list is loaded with.
 */
public class GoodsType {

    private String name;
    private String py;

    public String getName() {
        return name;
    }

    public String getPy() {
        return py;
    }
}
