/*
 * View contract the agent-buy presenter closes through close().
 */
package com.melneza.livemall.mvp.view;

import com.lannevel.baseframe.ui.StateView;

public interface AgentBuyView extends StateView {
    void close();
}
