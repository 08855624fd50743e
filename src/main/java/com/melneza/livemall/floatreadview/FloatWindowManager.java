/*
 * Keeps the app's floating windows attached to an activity through one shared WindowManager and
 * tracks them in a list so they can be found, replaced or removed by type. The show methods check
 * the activity and its window token, take out earlier views of the same kind, build LayoutParams
 * with createLayoutParams and attach through addView, which also passes the params to the view.
 * Views count as the same type when their simple class names are equal. The WindowManager comes
 * from the first activity given to show or showView and is kept for later calls.
 */
package com.melneza.livemall.floatreadview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.ui.custom.BaseWindowView;
import com.melneza.livemall.ui.custom.CircleWindowView;
import com.melneza.livemall.ui.custom.LiveWindowView;
import com.melneza.livemall.ui.custom.RedEnvelopeWindowView;
import com.melneza.retrofithttp.net.entity.RedEnvelopeWindowInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 小窗口管理类
 */
public class FloatWindowManager {

    /**
     * Taken from the first activity shown and reused; removeView and removeViewsOfType do nothing
     * while it is null.
     */
    private WindowManager windowManager = null;
    /**
     * Params built by the latest show or showView call; addView hands this field to the shown
     * view's setParams.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile FloatWindowManager instance;

    private int lastId = -1;
    private View anchorView;
    private FloatViewListener listener;
    private RedEnvelopeWindowInfo redEnvelopeInfo;

    // WindowManager对象不能控制所有使用的WindowView,通过偷懒的方式维护起来
    private List<View> views = new ArrayList<>();

    /**
     * The unlocked null check skips the lock once the instance exists; the second check inside the
     * lock stops two threads from both creating one.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    private FloatWindowManager() {
    }

    /**
     * Returns false without showing when the activity is finished or null, the view is null, the
     * activity has no window token yet, or canShow refuses the view.
     */
    public synchronized boolean show(Activity mActivity, View view, int x, int y) {
        if (ActivityUtils.isActivityFinished(mActivity)) {
            return false;
        }

        if (mActivity == null || view == null) {
            return false;
        }

        // createLayoutParams gives the sub-panel window this token, so attaching before the
        // activity window exists would fail.
        if (mActivity.getWindow().getDecorView().getWindowToken() == null) {
            return false;
        }

        if (!canShow(view)) {
            return false;
        }

        try {
            //如果当前有悬浮窗,则关闭,改用新的
            if (windowManager == null) {
                windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            }
            // Showing an instance that is already listed detaches it first, so this call does not
            // add it to WindowManager twice.
            if (views.contains(view)) {
                removeView(view);
                views.remove(view);
            }
            views.add(view);
            // Uses the caller's x and y, unlike showView, which reads the position from known view
            // types.
            layoutParams = createLayoutParams(mActivity, x, y, false);
            return addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过类型/获取悬浮界面
     */
    public synchronized <T> boolean showByType(Activity mActivity, Class<T> klass, int x, int y) {
        if (klass == null) {
            return false;
        }
        View temp = null;
        try {
            // Detaches and unlists every view whose simple class name matches klass and keeps the
            // last one found, which showView then attaches again; with no match nothing is shown.
            Iterator<View> iterator = views.iterator();
            while (iterator.hasNext()) {
                View _temp = iterator.next();
                if (klass.getSimpleName().equals(_temp.getClass().getSimpleName())) {
                    iterator.remove();
                    removeView(_temp);
                    temp = _temp;
                }
            }
            if (temp == null) {
                return false;
            }
            return showView(mActivity, temp, x, y);
        } catch (Exception e) {
        }
        return false;
    }

    public synchronized boolean showView(Activity mActivity, View view, int x, int y) {

        if (view == null) {
            return false;
        }

        if (ActivityUtils.isActivityFinished(mActivity)) {
            return false;
        }

        if (mActivity.getWindow().getDecorView().getWindowToken() == null) {
            return false;
        }

        //去掉相同的view
        Iterator<View> iterator = views.iterator();
        while (iterator.hasNext()) {
            View _temp = iterator.next();
            // Matching by simple name means a subclass does not match its parent class, while two
            // classes with one simple name in different packages do.
            if (view.getClass().getSimpleName().equals(_temp.getClass().getSimpleName())) {
                iterator.remove();
                removeView(_temp);
            }
        }

        // The view is listed before the checks below, so findView can return it even when one of
        // them returns false.
        views.add(view);

        try {
            if (windowManager == null) {
                windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            }

            //初始化窗口显示位置
            if (view instanceof LiveWindowView) {
                LiveWindowView liveWindowView = ((LiveWindowView) view);
                // For these types the position comes from the view, so the x and y arguments are
                // ignored.
                x = liveWindowView.getPositionX();
                y = liveWindowView.getPositionY();

                // 如果主播已经下线,不显示
                if (!liveWindowView.isAnchorOnline()) {
                    return false;
                }

            } else if (view instanceof RedEnvelopeWindowView) {
                RedEnvelopeWindowView liveWindowView = ((RedEnvelopeWindowView) view);
                x = liveWindowView.getPositionX();
                y = liveWindowView.getPositionY();

                if (!liveWindowView.isShow()) {
                    return false;
                }

            }
            // Applied after the branches above, so a BaseWindowView's own position overrides any
            // read there.
            if (view instanceof BaseWindowView) {
                BaseWindowView floatWindowView = ((BaseWindowView) view);
                x = floatWindowView.getPositionX();
                y = floatWindowView.getPositionY();
            }

            layoutParams = createLayoutParams(mActivity, x, y, false);
            return addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A CircleWindowView without a circle rule is refused; every other non-null view passes.
     */
    private boolean canShow(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof CircleWindowView) {
            CircleWindowView cv = (CircleWindowView) view;
            if (cv.getmCircleRule() == null) {
                return false;
            }
            return true;
        }

        return true;
    }

    public void dismissView(View view) {
        removeView(view);
    }

    /**
     * Returns null for a finished activity, which addView turns into false.
     */
    public WindowManager.LayoutParams createLayoutParams(Activity mActivity, int x, int y, boolean hasPermission) {
        if (ActivityUtils.isActivityFinished(mActivity)) {
            return null;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = mActivity.getPackageName();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCH_MODAL lets touches outside the window reach the activity below, and
        // NOT_FOCUSABLE leaves key input and the keyboard with the activity.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // With overlay permission the type is a system overlay picked by SDK level
        // (APPLICATION_OVERLAY from Android O); without it the window is a sub-panel bound to the
        // activity's window token.
        if (hasPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y pixel offsets from the top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = x;
        layoutParams.y = y;
        if (!hasPermission) {
            layoutParams.token = mActivity.getWindow().getDecorView().getWindowToken();
        }
        return layoutParams;
    }

    /**
     * Detaches at once, unlists the view and notifies the listener; if WindowManager throws, for
     * example for a view that is not attached, the exception is printed and the list entry stays.
     */
    public synchronized void removeView(View view) {
        try {
            if (windowManager != null && view != null) {
                windowManager.removeViewImmediate(view);
                if (-1 != views.indexOf(view)) {
                    views.remove(view);
                }
                if (listener != null) {
                    listener.onViewRemoved(anchorView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Not synchronized itself, but show and showView, which call it, hold the lock. Returns false
     * when the manager, view or params is missing or WindowManager throws; live views also start
     * playback once attached.
     */
    public boolean addView(View view, WindowManager.LayoutParams params) {
        try {
            if (windowManager == null || view == null || params == null) {
                return false;
            }
            windowManager.addView(view, params);
            if (listener != null) {
                listener.onViewAdded(anchorView);
            }
            if (view instanceof LiveWindowView) {
                LiveWindowView liveWindowView = ((LiveWindowView) view);
                liveWindowView.setParams(layoutParams);
                liveWindowView.startPlayback();
            } else if (view instanceof RedEnvelopeWindowView) {
                RedEnvelopeWindowView liveWindowView = ((RedEnvelopeWindowView) view);
                liveWindowView.setParams(layoutParams);

            }

            if (view instanceof BaseWindowView) {
                ((BaseWindowView) view).setParams(layoutParams);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 移除所有指定类型的view
     */
    public synchronized <T> void removeViewsOfType(Class<T> klass) {
        //去掉相同的view
        try {
            // Unlike removeView, this does not notify the listener, and the list entry goes first,
            // so it is dropped even if detaching throws; such an exception also ends the loop.
            if (windowManager != null && klass != null) {
                Iterator<View> iterator = views.iterator();
                while (iterator.hasNext()) {
                    View temp = iterator.next();
                    if (temp != null && klass.getSimpleName().equals(temp.getClass().getSimpleName())) {
                        iterator.remove();
                        windowManager.removeViewImmediate(temp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指定类型的view替换新的view
     * 移除同类型的，代替上
     */
    public synchronized void replaceView(View view) {
        if (view == null) {
            return;
        }
        try {
            // Detaches and unlists every view of the new view's type, then only lists the new
            // view; it is not attached here.
            Iterator<View> iterator = views.iterator();
            while (iterator.hasNext()) {
                View temp = iterator.next();
                if (temp != null && view.getClass().getSimpleName().equals(temp.getClass().getSimpleName())) {
                    iterator.remove();
                    removeView(temp);
                }
            }
            views.add(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized <T> T findView(Class<T> klass) {
        if (klass == null) {
            return null;
        }
        try {
            // Returns the first listed view whose simple class name matches, cast unchecked to T,
            // or null.
            Iterator<View> iterator = views.iterator();
            while (iterator.hasNext()) {
                View temp = iterator.next();
                if (klass.getSimpleName().equals(temp.getClass().getSimpleName())) {
                    return (T) temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 隐藏悬浮窗口
     */
    public synchronized <T> void dismissViewsOfType(Class<T> klass) {
        // Same effect as removeViewsOfType.
        removeViewsOfType(klass);
    }

    public void setMute(boolean b) {
        // Passes the mute flag to each listed LiveWindowView and skips other types.
        for (View view : views) {
            if (view != null) {
                if (view instanceof LiveWindowView) {
                    ((LiveWindowView) view).setMute(b);
                }
            }
        }
    }

    public interface FloatViewListener {
        void onViewAdded(View anchor);

        void onViewRemoved(View anchor);
    }

    public void updateRedEnvelope(RedEnvelopeWindowInfo newEnvelopeWindowInfo) {
        if (newEnvelopeWindowInfo == null) {
            return;
        }

        // Stored even when it hides the window, so getRedEnvelopeInfo reports it; show false
        // detaches all red-envelope views, otherwise each listed one gets the new state.
        redEnvelopeInfo = newEnvelopeWindowInfo;
        if (!newEnvelopeWindowInfo.show) {
            dismissViewsOfType(RedEnvelopeWindowView.class);
        } else {
            for (View view : views) {
                if (view != null && view instanceof RedEnvelopeWindowView) {
                    ((RedEnvelopeWindowView) view).updateState(redEnvelopeInfo);
                }
            }
        }
    }

    public RedEnvelopeWindowInfo getRedEnvelopeInfo() {
        return redEnvelopeInfo;
    }
}
