/*
 * Describes one step of an on-screen guide: which view resource it targets (guideResourceId), its
 * step number, four offsets, placement flags, clickability, a shape string and an optional
 * drawable id. The three constructors chain: the three-argument form delegates to the two-argument
 * one and then sets indicaDrawableId, and the no-argument form leaves every field at its default.
 */
package com.melneza.livemall.entity;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.Serializable;

/**
 * 内容引导实体
 */

public class Guide implements Serializable {

    public int step;//引导页面的step码

    public int guideResourceId;//要引导的控件资源ID

    public int topOffset,bottomOffset,leftOffset,rightOffset;//位置偏移量

    /**
     * 定位属性
     */
    public boolean toLeft = false;
//    相对于所需高亮view
    public boolean toRight = false;

    public boolean above = false;

    public boolean bellow = false;

    public boolean alignLeft = false;

    public boolean alignRight = false;

    public boolean alignTop = false;

    public boolean alignBottom = false;

    public boolean centerHorizontal;

    public boolean centerVertical;

    /**
     *   引导界面触摸
     */
    public boolean guideClickable = true;
    public boolean indicaClickable = false;

    /**
     * 显示效果
     */
    public String shape;
    public static final String SHAPE_CIRCLE = "circle";




    /***
     * 位置属性
     */

    public static final String POSITION_TOP = "top";
    public static final String POSITION_BOTTOM = "bottom";
    public static final String POSITION_LEFT = "left";
    public static final String POSITION_RIGHT = "right";

    /**
     *  绘制相关属性
     */
    public int guideShapePaddding = DensityUtil.dp2px(10.0F);

    /**
     * 引导布局所需资源
     */
    public int indicaDrawableId;

    /**
     * Field initializers, including the DensityUtil.dp2px(10.0F) padding, run before any
     * constructor body, so every instance gets that padding whichever constructor is used.
     */
    public Guide(){

    }

    public Guide(int guideResourceId, int step){
        this.guideResourceId = guideResourceId;
        this.step = step;
    }

    public Guide(int guideResourceId,int drawableResouceId, int step) {
        this(guideResourceId, step);
        this.indicaDrawableId = drawableResouceId;
        }


    /**
     * Reads guideResourceId under the name ViewResourceId, and the setter below writes that same
     * field, so the two names are interchangeable.
     */
    public int getViewResourceId() {
        return guideResourceId;
    }

    public void setViewResourceId(int reourceId) {
        this.guideResourceId = reourceId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
