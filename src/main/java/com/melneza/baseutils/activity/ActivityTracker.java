/*
 * Holds one process-wide ActivityTracker, created lazily by double-checked locking on a volatile
 * field. It keeps a weak reference to the current Activity, a list of string tags and a list of
 * Activity objects. Every reader and writer except getActivities locks on the ActivityTracker
 * class object, the same lock getInstance uses when creating the instance.
 */
package com.melneza.baseutils.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前Activity、Activity列表和Tag
 */
public class ActivityTracker {

    private ActivityTracker(){
        activityTags = new ArrayList<>();
        activities = new ArrayList<>();
    }

    private static volatile ActivityTracker instance;
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    private WeakReference<Activity> currentActivity;

    public Activity getCurrentActivity(){
        synchronized (ActivityTracker.class) {
            // Returns null when no activity was ever set, or when the referenced activity has been
            // garbage collected.
            return currentActivity != null ? currentActivity.get() : null;
        }
    }

    public void setCurrentActivity(Activity activity){
        synchronized (ActivityTracker.class) {
            if(this.currentActivity != null) {
                this.currentActivity.clear();
                this.currentActivity = null;
            }
            this.currentActivity = new WeakReference<>(activity);
        }
    }


    private List<String> activityTags;
    //添加一个Tag
    public void addTag(String tag){
        synchronized (ActivityTracker.class) {
            if(this.activityTags != null){
                // Duplicates are kept: with "a" added twice, one removeTag("a") leaves one copy
                // and hasTag("a") stays true.
                this.activityTags.add(tag);
            }
        }
    }
    //移除一个Tag
    public void removeTag(String tag){
        synchronized (ActivityTracker.class) {
            if(this.activityTags != null && this.activityTags.contains(tag)){
                this.activityTags.remove(tag);
            }
        }
    }
    //检查是否有某个Tag
    public boolean hasTag(String tag){
        synchronized (ActivityTracker.class) {
            if(this.activityTags != null){
                return this.activityTags.contains(tag);
            }
        }
        return false;
    }


    /**
     * Unlike currentActivity, these are strong references, so an activity stays reachable until
     * removeActivity is called for it.
     */
    private List<Activity> activities;
    public void addActivity(Activity activity){
        synchronized (ActivityTracker.class) {
            if(activities != null){
                activities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity){
        synchronized (ActivityTracker.class) {
            if(activities != null && activities.contains(activity)){
                activities.remove(activity);
            }
        }
    }

    public List<Activity> getActivities() {
        // Returns the live list without locking or copying, so changes made through it bypass the
        // class lock.
        return activities;
    }
}
