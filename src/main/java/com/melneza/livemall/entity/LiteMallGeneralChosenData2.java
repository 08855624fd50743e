package com.melneza.livemall.entity;

import java.util.ArrayList;

/**
 * A specification group of a goods item and its values.
 */
public class LiteMallGeneralChosenData2 {

    private String name;
    private ArrayList<LiteMallChosenData2> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<LiteMallChosenData2> getList() {
        return list;
    }

    public void setList(ArrayList<LiteMallChosenData2> list) {
        this.list = list;
    }
}
