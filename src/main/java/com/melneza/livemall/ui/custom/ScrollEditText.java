/*
 * Keeps an EditText's own vertical scrolling inside a scrolling parent. On press it asks the
 * parents not to intercept. During a move it keeps that claim only while its text can scroll, and
 * on release it gives the claim up. Every event still goes on to the normal EditText handling.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 *处理可滑动便签在ScrollView中的问题
 */
public class ScrollEditText extends AppCompatEditText {


    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //按下一拥有滚动事件就向父view等申请不要拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (canScroll(this)) {
                    //如果拥有滚动条，就不要让父view拦截我的事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //如果不是可滚动的EditText,就把touch事件交给父view
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                //滚动完成就允许父view可以自由拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否拥有滚动条 可滚动
     */
    private boolean canScroll(EditText editText) {
        // contentHeight is the text layout height minus the visible text area between the compound
        // paddings. For example, an 800 px layout in a 300 px view with 20 px paddings gives 800 -
        // 260 = 540, so the check returns true. A 200 px layout in the same view gives -60, so at
        // scroll 0 both tests fail and it returns false.
        int currentY = editText.getScrollY();
        int contentHeight = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (contentHeight == 0) {
            return false;
        } else if (currentY > 0 || currentY < (contentHeight - 1)) {
            return true;
        }
        return false;
    }
}
