package com.melneza.livemall.entity;

import java.util.List;

/**
 * The regions under one region id.
 */
public class RegionList {

    private List<LiteMallLoacationData> region_list;

    public List<LiteMallLoacationData> getRegion_list() {
        return region_list;
    }

    public static class LiteMallLoacationData {

        private int _id;
        private String name;

        public int get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }
    }
}
