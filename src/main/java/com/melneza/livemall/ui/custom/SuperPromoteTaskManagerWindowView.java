/*
 * A floating window for the super-promoter daily task, built on BaseWindowView. It supplies the
 * layout, a starting x near the right edge and a 137 dp height. On click it opens the user's
 * daily-task URL in X5WebViewActivity.
 */
package com.melneza.livemall.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.share.ActivityUtils;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SuperPromoteTaskManagerWindowView extends BaseWindowView {

    public SuperPromoteTaskManagerWindowView(@NonNull Context context) {
        super(context);
        onInit();
    }

    /**
     * Called once from the constructor and empty here, so subclasses can add setup.
     */
    protected void onInit() {

    }


    @Override
    protected int getInitialX() {
        // Keeps 68 dp (a 62 dp width plus a 6 dp margin) to the right. For example, at density 2
        // on a 1080 px screen this gives 1080 - 124 - 12 = 944.
        return NetworkUtils.getScreenWidth(context)
                - DensityUtil.dp2px(62f)
                - DensityUtil.dp2px(6f);
    }

    @Override
    protected int getWindowHeight() {
        return DensityUtil.dp2px(137f);
    }

    @Override
    protected void notifyClick() {
        super.notifyClick();
        // Acts only when the tracked current activity is a live FragmentActivity, the user is
        // logged in and the task URL is non-empty; otherwise the click does nothing further.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (null != activity && activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            if (ActivityUtils.isActivityDestroyed(fragmentActivity)) {
                return;
            }
            if (!UserAccount.getInstance().isLoggedIn()
                    || StringUtils.isEmpty(UserAccount.getInstance().getSpDailyTaskUrl())) {
                return;
            }

            Intent intent =  new Intent(fragmentActivity,X5WebViewActivity.class);
            // The URL is passed under the extra key "url".
            intent.putExtra("url",UserAccount.getInstance().getSpDailyTaskUrl());
            fragmentActivity.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_super_promoter_task_manager_window_view;
    }
}
