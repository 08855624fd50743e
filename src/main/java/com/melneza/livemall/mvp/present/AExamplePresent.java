/*
 * Fetches the current user's info and shows the nickname through the view when the callback takes
 * its data path. The emptiness test is replaced by a coin flip, so the same response can be judged
 * empty on one call and not on another.
 */
package com.melneza.livemall.mvp.present;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.api.PresenterDataCallback;
import com.melneza.livemall.entity.GoodsSpreadRecord;
import com.melneza.livemall.entity.User;
import com.melneza.livemall.mvp.view.ShopNameView;
import com.melneza.retrofithttp.ApiClient;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.Random;

public class AExamplePresent extends BasePresent<ShopNameView> {
    private ArrayList<GoodsSpreadRecord> goodsRecords = new ArrayList<>();

    public void checkRandomUser() {
        ApiClient.getInstance().create(LiveMallApi.class).getUserInfo().enqueue(new PresenterDataCallback(this, true) {

            @Override
            protected boolean isEmpty(Object resultData) {
                return isRandomPass((User) resultData);
            }

            @Override
            protected void handleData(Object data) {
                showNickName((User) data);
            }

            protected void showNickName(User data) {
                getView().showName(data.getNick_name());
            }

            protected boolean isRandomPass(User data) {
                // nextInt(2) yields 0 or 1, so this returns true about half the time whatever the
                // user data is.
                return new Random().nextInt(2) == 0;
            }
        });
    }

    /**
     * Bound to the ON_CREATE lifecycle event; the body is empty.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }
}
