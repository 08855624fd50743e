/*
 * Serializable pairing of a Goods list with a source string, with no accessors or logic.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;
import java.util.List;

public class IMHotGoodsInfo implements Serializable {
    public List<Goods> hot_goods_info_list; // 在录播、直播、聊天室中商品导购消息商品信息
    public String source;
}
