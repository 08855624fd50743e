/*
 * Drives the fan-medal panel of a live room from one shared instance. init stores the room,
 * streamer and view, and refreshData fetches the medal and light-stick state. A one-second timer
 * then fills the charge bar until it reaches the server's limit and asks for fresh state. Sending
 * a light stick and claiming a video reward post to the server and push the replies into
 * FansLevelView, the icon fields and popups. The uuid string acts as a live flag: init and
 * setLiver_id fill it, release empties it, and replies to sendGift and refreshData are dropped
 * while it is empty.
 */
package com.melneza.livemall.fans;

import android.app.Activity;
import android.os.CountDownTimer;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.livemall.R;
import com.melneza.livemall.rewardad.RewardVideoManager;
import com.melneza.livemall.rewardad.RewardAdAdapter;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.entity.FansLevelInfoBean;
import com.melneza.livemall.entity.RewardFansVideoResp;
import com.melneza.livemall.entity.SendLightStickResp;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.ui.custom.LuckyWheelDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.melneza.retrofithttp.net.RspModel;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;

/**
 *
 * 亲密度
 */
public class FansLevelUtil {


    /**
     * Charge timer. startCharge cancels any earlier timer before creating one, and pauseCharge,
     * release and a no-charge refresh cancel it.
     */
    private CountDownTimer cdt;

    private Activity activity;
    private String liver_id;
    private FansLevelView fansLevelView;
    private boolean can_charge;
    /**
     * Counts up by one per timer tick. It is seeded from the server as space_time minus
     * charge_remain_time.
     */
    private int progress;//充电桩进度
    private int maxProgress;//充电桩最大进度

    //现在的等级图标
    private String levelIconUrl;
    private int grade;
    private String bigLevelIconUrl;

    private String room_id;
    private String room_name;
    private String rec_trace_id;
    private ProductNameConf productNameConf;

    /**
     * Empty until init or setLiver_id and again after release. Callbacks only test whether it is
     * empty, not which value it holds, so it does not tell one request from another.
     */
    private String uuid="";

    /**
     * Built once in the static block and shared by every caller. The field is public and not
     * final.
     */
    public static FansLevelUtil instance;

    static {
        instance = new FansLevelUtil();
    }



    /**
     * Type values sent to getLiverFansMedal. The timer sends WATCH when the bar fills, and a LEAVE
     * reply is not applied locally.
     */
    public static final String ENTER = "enter";
    public static final String WATCH = "watch";
    public static final String LEAVE = "leave";

    /**
     * Binds the helper to one room and renews uuid so callbacks are handled again after an earlier
     * release. It neither fetches data nor starts the timer, so refreshData or startCharge has to
     * follow.
     */
    public void init(Activity activity, FansLevelView fansLevelView, String liver_id,
                     String room_id, String room_name, String rec_trace_id, ProductNameConf productNameConf){
        uuid=UUID.randomUUID().toString();
        this.activity=activity;
        this.fansLevelView=fansLevelView;
        this.liver_id=liver_id;
        this.room_id=room_id;
        this.room_name=room_name;
        this.rec_trace_id=rec_trace_id;
        this.productNameConf=productNameConf;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new streamer also gets a new uuid, which revives callback handling after release without a
     * full init.
     */
    public void setLiver_id(String liver_id) {
        this.liver_id=liver_id;
        uuid=UUID.randomUUID().toString();
    }

    public void setFansLevelView(FansLevelView fansLevelView) {
        this.fansLevelView=fansLevelView;
    }

    public void setLevelIconUrl(String levelIconUrl){
        this.levelIconUrl=levelIconUrl;
    }

    public String getLevelIconUrl() {
        return levelIconUrl;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade=grade;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRec_trace_id() {
        return rec_trace_id;
    }

    public ProductNameConf getProductNameConf() {
        return productNameConf;
    }

    /**
     * Does nothing unless the fan medal feature is on and an activity is set. Progress is not
     * reset here, so a call after pauseCharge continues from where the bar stopped.
     */
    public void startCharge() {
        if(!AppConfigManager.getInstance().isFanMedal() ){
            return;
        }
        if(activity==null){
            return;
        }
        // Cancelling first keeps a single timer; two running timers would advance progress twice
        // per second.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer ticks once a
        // second until it is cancelled rather than reaching onFinish.
        cdt = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // Example: with maxProgress 300 and progress 298, two ticks bring progress to 300.
                // That tick calls refreshData(WATCH) so the server supplies the next charge state.
                if (progress <= maxProgress) {
                    progress++;
                    //低于最大值充电
                    fansLevelView.updateChargeProgress(progress);
                    if (progress == maxProgress) {
                        refreshData(WATCH);
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        };
        cdt.start();
    }



    /**
     * Fetches the medal state for the current liver_id with the given type. The reply resets
     * grade, both icon URLs, maxProgress and progress, and then either restarts or stops the
     * timer.
     */
    public void refreshData(final String type) {

        if(!AppConfigManager.getInstance().isFanMedal() ){
            return;
        }

        ApiClient.getInstance().create(LiveMallApi.class)
                .getLiverFansMedal(liver_id, type)
                .enqueue(new NetDataCallback<FansLevelInfoBean>() {

                    @Override
                    protected void success(FansLevelInfoBean result) {
                        // An empty uuid means release ran after the request was sent, so the reply
                        // is dropped.
                        if(StringUtils.isEmpty(uuid)){
                            return;
                        }
                        if (result != null) {
                            //信息有更新
                            if(!StringUtils.isEqual(type,LEAVE)){
                                grade=result.grade;
                                bigLevelIconUrl = result.medal_image;
                                levelIconUrl = result.medal_icon_image;

                                // maxProgress and can_charge are stored even with no view
                                // attached, but progress and the timer change only when a view is
                                // set.
                                maxProgress =  result.light_stick_info.space_time;
                                can_charge=result.light_stick_info.can_charge;
                                if (fansLevelView!=null) {
                                    fansLevelView.initData(result.light_stick_info,result.medal_image,result.intimacy_progress_rate);
                                    //避免出现负数
                                    if (result.light_stick_info.space_time - result.light_stick_info.charge_remain_time >= 0) {
                                        progress = result.light_stick_info.space_time - result.light_stick_info.charge_remain_time;
                                    } else {
                                        progress = 0;
                                    }
                                    // When charging is not allowed the timer is stopped and
                                    // progress stays where it is.
                                    if (result.light_stick_info.can_charge) {
                                        startCharge();
                                    } else {
                                        if(cdt!=null) {
                                            cdt.cancel();
                                            cdt=null;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                    }
                });
    }



    //送出荧光棒
    public void sendGift() {
        // Posts one light stick for liver_id. Unlike refreshData and startCharge, this call is not
        // gated by the fan medal setting.
        ApiClient.getInstance().create(LiveMallApi.class)
                .sendLightStick(liver_id)
                .enqueue(new NetDataCallback<SendLightStickResp>() {

                    @Override
                    protected void success(SendLightStickResp result) {
                        if(StringUtils.isEmpty(uuid)){
                            return;
                        }
                        // The dialogs below need an activity, so a reply that arrives with no
                        // activity changes nothing.
                        if (result!=null && activity!=null) {
                            if (fansLevelView != null) {
                                if(fansLevelView.getLevel_icon()!=null) {
                                    // This loads bigLevelIconUrl as it stood before this reply.
                                    // refreshBigLevelIconUrl on the next line then pushes the new
                                    // medal image to the view if it differs.
                                    ImageLoaderUtil.loadImageTransformed(fansLevelView.getLevel_icon(),bigLevelIconUrl,4,
                                            R.drawable.livemall_default_icon);
                                }
                                refreshBigLevelIconUrl(result.medal_image);

                                // The count is compared before the decrement below, so the bar
                                // restarts from zero when the stock was full before this send.
                                // Example: with max 3 and count 3, charging restarts at 0 and the
                                // count drops to 2.
                                if(fansLevelView.getGiftCount()==fansLevelView.getMaxCount()){
                                    progress=0;
                                    startCharge();
                                    fansLevelView.updateChargeProgress(0);
                                }

                                //亲密度有变化
                                if (result.intimacy_progress_rate != 0.0) {
                                    updateIntimacyProgress(result.intimacy_progress_rate);
                                }
                                //荧光棒数量更新
                                fansLevelView.updateGiftCount(fansLevelView.getGiftCount()-1);
                            }

                            // Only the stored small icon URL changes here, so it runs even without
                            // a view.
                            refreshLevelIconUrl(result.medal_icon_image);


                            // Each reply that reaches this point logs two events: the gift click,
                            // and the video-ad popup exposure tagged with entrance send_gift.
                            // Product name fields are added only when productNameConf is set.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("room_id", room_id);
                            params.put("room_name", room_name);
                            params.put("rec_trace_id", rec_trace_id);
                            if(productNameConf != null) {
                                params.put("product_name", productNameConf.getProduct_name());
                                params.put("product_name_level1", productNameConf.getProduct_name_level1());
                                params.put("product_name_level2", productNameConf.getProduct_name_level2());
                                params.put("product_name_level3", productNameConf.getProduct_name_level3());
                            }
                            EventTracker.logEvent("u_send_gift_click", params);

                            HashMap<String, String> params2 = new HashMap<>();
                            params2.put("room_id", room_id);
                            params2.put("room_name", room_name);
                            params2.put("rec_trace_id", rec_trace_id);
                            params2.put("entrance", "send_gift");
                            if(productNameConf != null) {
                                params2.put("product_name", productNameConf.getProduct_name());
                                params2.put("product_name_level1", productNameConf.getProduct_name_level1());
                                params2.put("product_name_level2", productNameConf.getProduct_name_level2());
                                params2.put("product_name_level3", productNameConf.getProduct_name_level3());
                            }
                            EventTracker.logEvent("u_video_ad_popup_expose", params2);

                            //弹出送出荧光棒获得的亲密度等
                            FansSendGiftResultDialog fansSendGiftResultDialog=new FansSendGiftResultDialog(activity);
                            fansSendGiftResultDialog.setData(result);
                            fansSendGiftResultDialog.show();

                            //有升级信息
                            if (result.upgrade_popup != null&&activity!=null) {
                                FansLevelUpdateDialog fansLevelUpdateDialog = new FansLevelUpdateDialog(activity);
                                fansLevelUpdateDialog.setData(result.upgrade_popup);
                                fansLevelUpdateDialog.show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<RspModel<SendLightStickResp>> call, Throwable t) {
                        super.onFailure(call, t);
                        if(StringUtils.isEmpty(uuid)){
                            return;
                        }
                        progress = 0;
                        startCharge();
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                    }
                });
    }


    //观看视频广告 并发送接口
    public void getVideoAd() {



        // Logs the popup click, then shows a reward video in the activity. getVideoReward runs
        // from onAdClose, so the reward request is sent whenever the ad closes.
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", room_id);
        params.put("room_name", room_name);
        params.put("rec_trace_id", rec_trace_id);
        params.put("entrance", "send_gift");
        if(productNameConf != null) {
            params.put("product_name", productNameConf.getProduct_name());
            params.put("product_name_level1", productNameConf.getProduct_name_level1());
            params.put("product_name_level2", productNameConf.getProduct_name_level2());
            params.put("product_name_level3", productNameConf.getProduct_name_level3());
        }
        EventTracker.logEvent("u_video_ad_popup_click", params);
        try {
        RewardVideoManager.getInstance().showRewardVideo(activity, 2164,
                false, new RewardAdAdapter() {
                    @Override
                    public void onAdClose() {
                        super.onAdClose();
                        getVideoReward();

                    }
                });
        }catch (Exception e){
            // Any exception thrown while showing the ad is caught here and turned into a toast
            // instead of crashing the room.
            ToastUtils.showShort("");
        }
    }

    /**
     * Logs the reward click and asks the server to credit liver_id. Unlike sendGift and
     * refreshData, its reply does not check uuid.
     */
    private void getVideoReward(){
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("room_id", room_id);
        params2.put("room_name", room_name);
        params2.put("rec_trace_id", rec_trace_id);
        if(productNameConf != null) {
            params2.put("product_name", productNameConf.getProduct_name());
            params2.put("product_name_level1", productNameConf.getProduct_name_level1());
            params2.put("product_name_level2", productNameConf.getProduct_name_level2());
            params2.put("product_name_level3", productNameConf.getProduct_name_level3());
        }
        EventTracker.logEvent("u_get_rocket_click", params2);


        //发送接口
        ApiClient.getInstance().create(LiveMallApi.class)
                .increaseRocket(liver_id)
                .enqueue(new NetDataCallback<RewardFansVideoResp>() {

                    @Override
                    protected void success(RewardFansVideoResp result) {
                        if (result != null) {
                            // The server text is shown through the application context before the
                            // activity checks, so it still appears while the room screen is
                            // closing.
                            ActivityUtils.show(AppContext.getContext(), result.text);

                            if (activity != null) {
                                // Dialogs need a live activity, so nothing else is applied once
                                // the activity is destroyed or finishing.
                                if (activity.isDestroyed() || activity.isFinishing()) {
                                    return;
                                }


                                updateIntimacyProgress(result.intimacy_progress_rate);

                                //能够抽奖
                                if (result.can_draw_award && activity != null) {
                                    // The wheel uses liver_id as its lottery id.
                                    LuckyWheelDialog luckyWheelDialog = new LuckyWheelDialog(activity);
                                    luckyWheelDialog.setLotteryId(liver_id);
                                    luckyWheelDialog.show();
                                }

                                // Icons are refreshed from upgrade_info before the popup is built,
                                // so the panel already shows the new medal when the dialog opens.
                                if (result.upgrade_info != null) {
                                    refreshBigLevelIconUrl(result.upgrade_info.medal_image);
                                    refreshLevelIconUrl(result.upgrade_info.medal_icon_image);
                                }

                                //有升级信息
                                if (result.upgrade_info != null && result.upgrade_info.upgrade_popup != null&&activity!=null) {
                                    FansLevelUpdateDialog fansLevelUpdateDialog = new FansLevelUpdateDialog(activity);
                                    fansLevelUpdateDialog.setData(result.upgrade_info.upgrade_popup.old_medal_image,
                                            result.upgrade_info.upgrade_popup.medal_image,
                                            result.upgrade_info.upgrade_popup.toast);
                                    fansLevelUpdateDialog.show();
                                }
                            }

                        }
                    }

                });
    }


    //刷新等级图标url
    public void refreshLevelIconUrl(String levelIconUrl) {
        // Stores the small icon URL when none is stored yet or it differs. No view is touched;
        // callers read the value through getLevelIconUrl.
        if (StringUtils.isEmpty(this.levelIconUrl)||StringUtils.isNotEqual(this.levelIconUrl, levelIconUrl)) {
            this.levelIconUrl = levelIconUrl;
        }
    }


    //刷新等级图标url
    public void refreshBigLevelIconUrl(String bigLevelIconUrl) {
        // Only a changed URL reaches the view. For example, with "a" stored and "a" passed,
        // updateLevelIcon is not called.
        if (StringUtils.isEmpty(this.bigLevelIconUrl)||StringUtils.isNotEqual(this.bigLevelIconUrl, bigLevelIconUrl)) {
            this.bigLevelIconUrl = bigLevelIconUrl;
            if (fansLevelView != null) {
                fansLevelView.updateLevelIcon(this.bigLevelIconUrl);
            }
        }
    }

    public void updateIntimacyProgress(Double intimacy_progress_rate) {
        // Does nothing when no view is attached, as after release.
        if (fansLevelView != null) {
            fansLevelView.updateIntimacyProgress(intimacy_progress_rate);
        }
    }


    /**
     * Stops the timer but keeps progress, so the next startCharge resumes from the same point.
     */
    public void pauseCharge() {
        if (cdt != null) {
            cdt.cancel();
            cdt=null;
        }
    }

    /**
     * Cancels the timer and clears the view, activity, streamer, progress, maxProgress and uuid,
     * so late sendGift and refreshData replies are ignored. Room, trace, grade and icon fields
     * keep their values until the next init.
     */
    public void release() {
        if (cdt != null) {
            cdt.cancel();
        }
        cdt = null;
        fansLevelView=null;
        maxProgress=0;
        liver_id="";
        progress=0;
        uuid="";
        activity=null;
    }


}
