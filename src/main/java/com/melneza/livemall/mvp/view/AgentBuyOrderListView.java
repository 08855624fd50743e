/*
 * View contract that receives agency order pages with a reset flag, plus an empty-state signal.
 */
package com.melneza.livemall.mvp.view;

import com.melneza.livemall.entity.AgentBuyOrder;
import com.lannevel.baseframe.ui.StateView;

import java.util.List;

public interface AgentBuyOrderListView extends StateView {
    void showOrderList(List<AgentBuyOrder> orders, boolean clearOldItems);

    void showEmptyOrders();
}
