/*
 * General-purpose serializable entry with public fields and several constructors, each of which
 * fills a different subset and leaves the rest at 0, false or null.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class CommEntity implements Serializable {
    public int code;
    public String id;
    public String name;
    public String group_id;
    //头像地址
    public String avatar;
    public String url;
    //缩略图
    public String url_thumb;
    public int iconResourceId;
    //选中与未选中
    public boolean selected;

    public CommEntity() {
    }

    public CommEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CommEntity(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    /**
     * The overload is chosen by argument types: new CommEntity(1, "a") lands here and sets code,
     * while new CommEntity("1", "a") uses the String constructor and sets id instead.
     */
    public CommEntity(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public CommEntity(int code, String name, int iconResourceId) {
        this.code = code;
        this.name = name;
        this.iconResourceId = iconResourceId;
    }

    public CommEntity(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
