/*
 * A small floating reading view that records where a touch goes down and was last seen, and treats
 * the gesture as a tap if it ends within the touch slop. A tap opens X5WebViewActivity with the
 * URL from ReadConfigHelper.getReadUrl(). It then sets one of two flags, chosen by listTag, which
 * callers read and reset through the accessors.
 */
package com.melneza.livemall.ui.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.helper.ReadConfigHelper;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;

/*
 阅读的小悬浮窗
 */
public class ReadFloatView extends FrameLayout {

    public static int savedX = -1, savedY = -1;
    private boolean jumpToX5, jumpToX5ForList;
    /**
     * The raw values are screen coordinates, so the tap test is not thrown off if the view itself
     * moves during the gesture.
     */
    private float touchDownX, touchDownY, downRawX, downRawY, lastRawX, lastRawY;

    private Context context;
    private String listTag;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("FloatDebug","onTouchEvent  isAnchoring=");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            // Only the latest position is kept, so a drag that returns to within the slop of its
            // start still counts as a tap.
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            // With a slop of 8 px, a touch down at (100,200) and last seen at (105,203) gives
            // differences of 5 and 3, both within 8, so the page opens.
            case MotionEvent.ACTION_UP:
                // Treat the gesture as a tap only if it stayed within the touch slop
                if (Math.abs(downRawX - lastRawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(downRawY - lastRawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    String url = ReadConfigHelper.getReadUrl();
                    // A view made with the protected constructor has a null context, so a tap on
                    // it opens nothing.
                    if (StringUtils.isNotEmpty(url) && context != null) {
                        Intent intent = new Intent(context, X5WebViewActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                        // A listTag of "list" sets jumpToX5ForList; any other tag sets jumpToX5.
                        if (StringUtils.isEqual("list", listTag)) {
                            jumpToX5ForList = true;
                        } else {
                            jumpToX5 = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view receiving the later MOVE and UP events
        // of the gesture.
        return true;
    }

    public boolean isJumpToX5() {
        return jumpToX5;
    }

    public void setJumpToX5(boolean jumpToX5) {
        this.jumpToX5 = jumpToX5;
    }

    public void setJumpToX5ForList(boolean jumpToX5ForList) {
        this.jumpToX5ForList = jumpToX5ForList;
    }

    /**
     * Leaves context and listTag null.
     */
    protected ReadFloatView() {
        super(null);
    }

    public ReadFloatView(Context context, String listTag) {
        super(context);
        this.context = context;
        this.listTag = listTag;
    }

}
