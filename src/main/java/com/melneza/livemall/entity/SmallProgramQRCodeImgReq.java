package com.melneza.livemall.entity;

/**
 * 获取小程序二维码图片的请求参数
 */
public class SmallProgramQRCodeImgReq {
}
