/*
 * Public-field holder for one page of CommonUseMsg entries with has_next and last_id, both kept as
 * Strings. Only the nested CommonUseMsg is Serializable.
 */
package com.netease.nim.uikit.entiy;

import java.io.Serializable;
import java.util.List;

public class CommonUseMsgsInfo {

    public String has_next;
    public List<CommonUseMsg> useful_expression_info_list;
    public String last_id;

    public static class CommonUseMsg implements Serializable {
        public int _id;
        public String name;
        public String text;
        public int useful_expression_id;
        public List<String> video_list;
        public List<String> img_list;
    }
}
