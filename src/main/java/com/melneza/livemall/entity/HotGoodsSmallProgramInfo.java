package com.melneza.livemall.entity;

import android.graphics.Bitmap;

public class HotGoodsSmallProgramInfo {
    public String url;
    public ShareSmallProgramInfo card_info;
    public HotGoodsShareInfo hot_goods_info;
    /**
     * Holds a decoded Bitmap, which keeps the image's memory in use for as long as this object is
     * referenced.
     */
    public Bitmap hotGoodsShareImgBitmap;
    public String scene;
    // 本地处理的暂存图uri
    public String shareImgUriPathWithQR;
}
