/*
 * Forwards a close click from the agent-buy screen to the view's close method.
 */
package com.melneza.livemall.mvp.present;

import android.view.View;

import com.melneza.livemall.mvp.view.AgentBuyView;
import com.lannevel.baseframe.present.BasePresent;

public class AAgentBuyPresent extends BasePresent<AgentBuyView> {
    public void onCloseClick(View v) {
        getView().close();
    }
}
