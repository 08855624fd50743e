package com.melneza.livemall.entity;

import android.graphics.Bitmap;

public class HotGoodsSmallProgramInfo {
    public String url;
    public ShareSmallProgramInfo card_info;
    public HotGoodsShareInfo hot_goods_info;
    /**
     * Holds a decoded Bitmap, which keeps the image's memory in use for as long as this object is
     * referenced. Transient: the app fills it in, it never comes from (or goes to) the server.
     */
    public transient Bitmap hotGoodsShareImgBitmap;
    public String scene;
    // 本地处理的暂存图uri
    public String shareImgUriPathWithQR;
}
