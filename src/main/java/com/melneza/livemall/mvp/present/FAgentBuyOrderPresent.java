/*
 * Presenter for the agent-buy order page; it adds no behaviour.
 */
package com.melneza.livemall.mvp.present;

import com.melneza.livemall.mvp.view.AgentBuyOrderPageView;
import com.lannevel.baseframe.present.BasePresent;

public class FAgentBuyOrderPresent extends BasePresent<AgentBuyOrderPageView> {
}
