/*
 * View contract for the order page; it adds nothing to StateView.
 */
package com.melneza.livemall.mvp.view;

import com.lannevel.baseframe.ui.StateView;

public interface AgentBuyOrderPageView extends StateView {
}
