/*
 * Drives agency order creation. loadOriginalBean fetches the starting data by numeric id and
 * passes it to an optional callback. submitOriginalOrder posts the buyer list with the product id
 * to create the order. On success a ResultData event is broadcast on the default EventBus, and
 * then the view is told the order was placed if getView() is not null.
 */
package com.melneza.livemall.mvp.present;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.api.PresenterDataCallback;
import com.melneza.livemall.entity.AgencyBuyNeederBean;
import com.melneza.livemall.entity.AgencyBuyNeederData;
import com.melneza.livemall.entity.request.RequestOriginalAgencyOrderParams;
import com.melneza.livemall.mvp.view.LaunchOrderView;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ASelectGoodsNeederPresent extends BasePresent<LaunchOrderView> {
    public void loadOriginalBean(int id, SelectBeanCallback callback) {
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getAgencyBuyNeeder(id)
                .enqueue(new PresenterDataCallback(this, true) {
                    @Override
                    protected void handleData(Object data) {
                        deliverBean((AgencyBuyNeederBean) data);
                    }

                    protected void deliverBean(AgencyBuyNeederBean data) {
                        // With a null callback the fetched bean is dropped.
                        if (callback != null) {
                            callback.onBeanLoaded(data);
                        }
                    }
                });
    }

    public void submitOriginalOrder(List<AgencyBuyNeederData> buyerInfoList, int productId){
        RequestOriginalAgencyOrderParams params=new RequestOriginalAgencyOrderParams();
        // Unlike the modify flow, the product id goes into the request body itself.
        params.buyer_info_list = buyerInfoList;
        params.product_id = productId;
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .createAgencyOrder(params)
                .enqueue(new NetDataCallback(){
                    @Override
                    protected void success(Object data) {
                        // Only the code 112 is posted, with no order or product data. It is sent
                        // even when getView() returns null.
                        EventBus.getDefault().post(new ResultData(112));
                        if (getView() != null){
                            getView().launchOrderSuccess();
                        }
                    }
                });
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    public interface SelectBeanCallback {
        void onBeanLoaded(AgencyBuyNeederBean data);
    }
}
