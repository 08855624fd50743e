/*
 * Loads agency orders filtered by status and type, one page at a time. The server's last_id is
 * kept as the cursor for the next request, and each page goes to the view with a flag saying
 * whether the load began with a reset.
 */
package com.melneza.livemall.mvp.present;

import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.api.PresenterDataCallback;
import com.melneza.livemall.entity.AgentBuyOrderListInfo;
import com.melneza.livemall.mvp.view.AgentBuyOrderListView;
import com.melneza.retrofithttp.ApiClient;
import com.lannevel.baseframe.present.BasePresent;

public class FAgentBuyOrderSubPresent extends BasePresent<AgentBuyOrderListView> {
    private String lastId;

    public void loadOrders(String status, int type, boolean showDialog, boolean clearOldItems) {
        // A reset sends a null cursor, so the list restarts instead of continuing.
        if (clearOldItems) {
            lastId = null;
        }
        ApiClient.getInstance().create(LiveMallApi.class).getAgencyOrderList(status, type, lastId).enqueue(new PresenterDataCallback(this, showDialog) {
            @Override
            protected boolean isEmpty(Object resultData) {
                return isEmptyOrders((AgentBuyOrderListInfo) resultData);
            }

            @Override
            protected void handleData(Object data) {
                applyOrderList((AgentBuyOrderListInfo) data);
            }

            protected void applyOrderList(AgentBuyOrderListInfo data) {
                getView().showOrderList(data.getAgency_order_info_list(), clearOldItems);
                lastId = data.getLast_id();
            }

            protected boolean isEmptyOrders(AgentBuyOrderListInfo data) {
                // Only a refresh that returns a null or empty list counts as empty; an empty
                // follow-up page does not.
                return clearOldItems && (data.getAgency_order_info_list() == null || data.getAgency_order_info_list().size() == 0);
            }

            @Override
            protected void onFinished() {
                super.onFinished();
                // The view is told to show its empty state on every onFinished call, not only for
                // empty results.
                getView().showEmptyOrders();
            }
        });
    }
}
