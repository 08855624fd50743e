/*
 * Pairs an upload's returned save path with a file_type tag meant to match one of the two
 * constants.
 */
package com.melneza.livemall.entity;

public class UpLoadFileInfo {
    //回调给前端该类型标识
    public static final String SAVE_SP_MATERIAL = "sp_material";
    public static final String SAVE_USEFUL_EXPRESSION = "useful_expression";


    public String file_type;//文件类型 对应上面标识
    public String file_url;// 上传文件返回的保存路径
}
