/*
 * Base activity that broadcasts one ResultData event on the default EventBus for each floating
 * window it allows. It posts the events when its window is attached and again on each resume after
 * that. Subclasses switch single windows off by overriding the show hooks. Every hook returns true
 * here except the red envelope hook, which follows the FeatureSwitch singleton. Subscribers
 * elsewhere tell the windows apart by the integer code passed to each ResultData.
 */
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;

import com.melneza.baseutils.event.FeatureSwitch;
import com.melneza.baseutils.event.ResultData;

import org.greenrobot.eventbus.EventBus;

public class CommonBaseActivity extends AppCompatActivity {
    /**
     * Set on the first attach and never reset. Until then onResume posts nothing, and
     * onAttachedToWindow sends the first round of events.
     */
    private boolean mAttachedToWindow;

    protected boolean showLiveWindow() {
        return true;
    }

    /**
     * Unlike the other hooks, this one reads a runtime switch, so its answer can change between
     * one resume and the next.
     */
    protected boolean showRedEnvelopeWindow() {
        return FeatureSwitch.getInstance().isEnabled();
    }

    // 是否显示超级推荐人进阶浮窗
    protected boolean showSuperPromoterProgressWindow() {
        return true;
    }
    // 是否显示超级推荐人任务浮窗
    protected boolean showSuperPromoterTaskManagerWindow() {
        return true;
    }

    protected boolean showInviteQuestionnaireWindow() {
        return true;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before posting, so any later onResume posts the enabled events again.
        mAttachedToWindow = true;
        if (showLiveWindow()) {
            postShowLiveWindowEvent();
        }
        if (showRedEnvelopeWindow()) {
            postShowRedEnvelopeWindowEvent();
        }
        if (showSuperPromoterProgressWindow()) {
            postShowSuperPromoterProgressWindowEvent();
        }
        if (showSuperPromoterTaskManagerWindow()) {
            postShowSuperPromoterTaskManagerWindowEvent();
        }
        if (showInviteQuestionnaireWindow()) {
            postShowInviteQuestionnaireWindowEvent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The attach flag keeps a resume before the first attach from posting. After that, each
        // resume repeats the same checks and posts in the same order as onAttachedToWindow.
        if (mAttachedToWindow && showLiveWindow()) {
            postShowLiveWindowEvent();
        }
        if (mAttachedToWindow && showRedEnvelopeWindow()) {
            postShowRedEnvelopeWindowEvent();
        }
        if (mAttachedToWindow && showSuperPromoterProgressWindow()) {
            postShowSuperPromoterProgressWindowEvent();
        }
        if (mAttachedToWindow && showSuperPromoterTaskManagerWindow()) {
            postShowSuperPromoterTaskManagerWindowEvent();
        }

        if (mAttachedToWindow && showInviteQuestionnaireWindow()) {
            postShowInviteQuestionnaireWindowEvent();
        }
    }

    private void postShowLiveWindowEvent() {
        // Each post method sends a new ResultData that carries only its constructor code, here 77.
        // Subscribers use that code to tell which window the event is for.
        EventBus.getDefault().post(new ResultData(77));
    }

    private void postShowRedEnvelopeWindowEvent() {
        EventBus.getDefault().post(new ResultData(78));
    }

    private void postShowSuperPromoterProgressWindowEvent() {
        EventBus.getDefault().post(new ResultData(86));
    }

    private void postShowSuperPromoterTaskManagerWindowEvent() {
        // Codes differ per window, e.g. 104 here against 86 for the progress window, so a
        // subscriber reacts only to the code it listens for.
        EventBus.getDefault().post(new ResultData(104));
    }

    private void postShowInviteQuestionnaireWindowEvent() {
        EventBus.getDefault().post(new ResultData(110));
    }
}
