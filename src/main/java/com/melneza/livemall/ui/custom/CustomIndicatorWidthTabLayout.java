/*
 * TabLayout that, after each measure, narrows every tab view to the measured width of its title
 * text and gives it equal side margins. The tab list, each tab's view and that view's text view
 * are private in the support library, so they are read by reflection through the names mTabs,
 * mView and mTextView. Any failure here is caught and printed, which leaves the tabs as the
 * superclass measured them.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CustomIndicatorWidthTabLayout extends TabLayout {
    public CustomIndicatorWidthTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomIndicatorWidthTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The same DensityUtil.dp2px(30) value is used as both the left and right margin.
        int dp10 = DensityUtil.dp2px(30);
        // The first child is the strip that holds one view per tab. The loop indexes mTabs with
        // the same i, so a tab list shorter than the strip raises an IndexOutOfBoundsException,
        // which is caught below.
        LinearLayout mTabStrip = (LinearLayout) this.getChildAt(0);
        try {
            Field field = TabLayout.class.getDeclaredField("mTabs");
            field.setAccessible(true);
            ArrayList<Tab> mTabs = (ArrayList<Tab>) field.get(this);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                Tab tab = mTabs.get(i);
                // 因为 TabView 是 TabLayout 里面的私有类，所以这里需要用到反射来获取它的引用
                Field mViewField = tab.getClass().getDeclaredField("mView");
                mViewField.setAccessible(true);
                Object obj = mViewField.get(tab);

                // 因为 mTextView 是 TabView 里面的私有属性，所以这里需要用到反射来获取它
                Field mTextView = this.getContext().getClassLoader().loadClass("android.support.design.widget.TabLayout$TabView").getDeclaredField("mTextView");
                mTextView.setAccessible(true);

                TextView mTextView2 = (TextView) mTextView.get(obj);
                // 获取这个 textView 显示文本占有的宽度
                float width = mTextView2.getPaint().measureText(mTextView2.getText().toString());
                View tabView = mTabStrip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, LayoutParams.MATCH_PARENT);
                params.leftMargin = dp10;
                params.rightMargin = dp10;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
