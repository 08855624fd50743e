/*
 * Tracks every activity through the Android lifecycle callbacks to keep app-wide state in step.
 * Created and destroyed activities are added to and removed from ActivityTracker. The started
 * count decides the foreground flag on BoxMallApplication. Resumes and pauses are passed on to
 * TreasureBoxManager. A resume that finds the application's background flag set clears it,
 * requests fresh configuration and posts ResultData(80) on EventBus.
 */
package com.melneza.livemall.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.treasurebox.TreasureBoxManager;

import org.greenrobot.eventbus.EventBus;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started but not yet stopped. Going from 0 to 1 marks the app foreground
     * and going from 1 to 0 marks it background. During a switch the new activity starts before
     * the old one stops, so the count goes 1, 2, 1 and never touches 0.
     */
    public int activeActivityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity != null) {
            ActivityTracker.getInstance().addTag(activity.getLocalClassName());
            ActivityTracker.getInstance().addActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.logDebugWithTag("appdev", activity + "onActivityStarted");
        if (activeActivityCount == 0) {
            BoxMallApplication.isRunningForeground = true;
        }
        activeActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The flag is cleared before the config request and the event, so only the first resume
        // after it is set does this work.
        if (BoxMallApplication.isIsBackGround()) {
            BoxMallApplication.setIsBackGround(false);
            AppConfigManager.getInstance().requestConfig();
            ResultData resultData = new ResultData(80);
            EventBus.getDefault().post(resultData);
        }
        // Every resume and pause is passed on, whatever the activity's class.
        TreasureBoxManager.instance.onActivityResumed(activity);
        // Set on every resume, so the tracker's current activity is the one resumed last;
        // BaseActivity's message observer reads it to decide whether to drop a popup.
        ActivityTracker.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TreasureBoxManager.instance.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivityCount--;
        if (activeActivityCount == 0) {
            LogUtils.logDebugWithTag("appdev", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
            BoxMallApplication.isRunningForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            ActivityTracker.getInstance().removeTag(activity.getLocalClassName());
            ActivityTracker.getInstance().removeActivity(activity);
        }
    }
}
