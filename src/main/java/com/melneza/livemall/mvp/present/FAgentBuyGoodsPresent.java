/*
 * Loads the agent-buy goods list one page at a time, keeping the server's last_id as a cursor
 * between calls. Each response is pushed to the view, and its cursor and authorization link are
 * stored. The first time a usable date list arrives, its values are reformatted into display names
 * and passed to the view, and after that date options are not sent again.
 */
package com.melneza.livemall.mvp.present;

import android.text.TextUtils;

import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.api.PresenterDataCallback;
import com.melneza.livemall.entity.AgentBuyGoodsListInfo;
import com.melneza.livemall.mvp.view.AgentBuyGoodsView;
import com.melneza.retrofithttp.ApiClient;
import com.lannevel.baseframe.present.BasePresent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FAgentBuyGoodsPresent extends BasePresent<AgentBuyGoodsView> {
    /**
     * Paging cursor. It is null on the first request after a reset and afterwards holds the
     * last_id of the latest response.
     */
    private String lastId;
    /**
     * Set only after the date options reach the view, so a failed formatting attempt is retried on
     * the next response.
     */
    private boolean dateShown;
    private String wechatAuthUrl;

    public void loadGoods(String shopType, String date, boolean showDialog, boolean clearOldItems) {
        // A refresh drops the cursor, so the request carries null instead of continuing from the
        // previous page.
        if (clearOldItems) {
            lastId = null;
        }
        ApiClient.getInstance().create(LiveMallApi.class).getAgentBuyProductList(shopType, date, lastId).enqueue(new PresenterDataCallback(this, showDialog) {
            @Override
            protected boolean isEmpty(Object resultData) {
                return isEmptyGoods((AgentBuyGoodsListInfo) resultData);
            }

            @Override
            protected void handleData(Object data) {
                applyGoodsList((AgentBuyGoodsListInfo) data);
            }

            protected void applyGoodsList(AgentBuyGoodsListInfo data) {
                getView().showGoodsList(data.getProduct_list(), clearOldItems);
                if (!dateShown) {
                    showDateOptions(data.getDate_valid_list(), data.getDate());
                }
                lastId = data.getLast_id();
                wechatAuthUrl = data.getWechat_auth_url();
            }

            protected boolean isEmptyGoods(AgentBuyGoodsListInfo data) {
                // A null or empty page counts as empty only on a refresh; when appending, zero
                // items returns false.
                return clearOldItems && (data.getProduct_list() == null || data.getProduct_list().size() == 0);
            }

            @Override
            protected void onFinished() {
                super.onFinished();
                getView().showEmptyGoods();
            }
        });
    }

    private void showDateOptions(List<String> dates, String todayDate) {
        if (dates == null || TextUtils.isEmpty(todayDate)) {
            return;
        }
        try {
            // One entry that fails to parse throws into the catch below, so no names are shown and
            // dateShown stays false.
            SimpleDateFormat nameFormat = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
            List<String> names = new ArrayList<>();
            for (String date : dates) {
                names.add(nameFormat.format(dataFormat.parse(date)));
            }
            getView().showValidDates(dates, names, todayDate);
            dateShown = true;
        } catch (Throwable ignored) {
        }
    }
}
