/*
 * View contract for the goods list. It receives valid date values with display names in matching
 * order, goods pages and an empty-state signal.
 */
package com.melneza.livemall.mvp.view;

import com.melneza.livemall.entity.AgentBuyGoods;
import com.lannevel.baseframe.ui.StateView;

import java.util.List;

public interface AgentBuyGoodsView extends StateView {
    void showValidDates(List<String> originDateValues, List<String> dateNames, String todayValue);

    void showGoodsList(List<AgentBuyGoods> goods, boolean clearOldItems);

    void showEmptyGoods();
}
