/*
 * Public-field holder of group values: id, avatar, introduction, name and a list of goods type
 * strings.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class ModifyGroupInfoBean {
    public String group_id;
    public String avatar;
    public String introduction;
    public String name;

    public List<String> goods_types;
}
