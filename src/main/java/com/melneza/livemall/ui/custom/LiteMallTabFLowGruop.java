package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 商品规格弹窗里一组规格值的标签（单选）。
 */
public class LiteMallTabFLowGruop extends TagFlowLayout {

    public LiteMallTabFLowGruop(Context context) {
        super(context);
    }

    public LiteMallTabFLowGruop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
