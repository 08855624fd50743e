/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * A session screen: its own layout (getContentViewId), then initToolBar, initView, parseIntent,
 * initListener, and the fragment from fragment() (a MessageFragment) put in its container. Activity results
 * and back presses go to the fragment first.
 */
public abstract class BaseMessageActivity<V, P extends BasePresent<V>> extends UI<V, P> {
    protected String sessionId;
    protected SessionCustomization customization;
    private TFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        initView();
        parseIntent();
        initListener();
        TFragment fragment = fragment();
        if (fragment != null) {
            messageFragment = switchContent(fragment);
        }
    }

    protected abstract TFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract void initView();

    protected abstract void initListener();

    /** Whether the proximity sensor switches audio to the earpiece; the stand-in plays no audio. */
    protected boolean enableSensor() {
        return false;
    }

    protected void parseIntent() {
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
