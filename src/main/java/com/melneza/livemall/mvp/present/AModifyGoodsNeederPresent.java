/*
 * Drives order modification in two steps. loadModifyBean fetches an existing agency order by id
 * and hands the parsed bean to a callback the caller supplies. submitModifiedOrder sends the
 * edited buyer list back. A successful submit first broadcasts a ResultData event on the default
 * EventBus and then tells the view, so other listeners learn of the change even when no view is
 * present.
 */
package com.melneza.livemall.mvp.present;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.api.PresenterDataCallback;
import com.melneza.livemall.entity.AgencyBuyModifyBean;
import com.melneza.livemall.entity.AgencyBuyNeederData;
import com.melneza.livemall.entity.request.RequestAgencyOrderParams;
import com.melneza.livemall.mvp.view.ModifyOrderView;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

import java.util.List;

public class AModifyGoodsNeederPresent extends BasePresent<ModifyOrderView> {
    public void loadModifyBean(String orderId, ModifyBeanCallback callback) {
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getAgencyOrder(orderId)
                .enqueue(new PresenterDataCallback(this, true) {
                    @Override
                    protected void handleData(Object data) {
                        deliverBean((AgencyBuyModifyBean) data);
                    }

                    protected void deliverBean(AgencyBuyModifyBean data) {
                        // A null callback is allowed; the loaded bean is then discarded.
                        if (callback != null) {
                            callback.onModifyBeanLoaded(data);
                        }
                    }
                });
    }

    /**
     * productId is not sent in the request. It travels only in the broadcast event, so listeners
     * know which product's order changed.
     */
    public void submitModifiedOrder(List<AgencyBuyNeederData> buyerInfoList, int productId, String agencyOrderId){
        RequestAgencyOrderParams params=new RequestAgencyOrderParams();
        params.modified_buyer_info_list = buyerInfoList;
        params.agency_order_id = agencyOrderId;
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .modifyAgencyOrder(params)
                .enqueue(new NetDataCallback(){
                    @Override
                    protected void success(Object data) {
                        // The event carries 113 with the order id and product id. It is posted
                        // before the view check, so it goes out even when getView() returns null.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultData(113, agencyOrderId, productId));
                        if (getView() != null){
                            getView().modifyOrderSuccess();
                        }
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    public interface ModifyBeanCallback {
        void onModifyBeanLoaded(AgencyBuyModifyBean data);
    }
}
