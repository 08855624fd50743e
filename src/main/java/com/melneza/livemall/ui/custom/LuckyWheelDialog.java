/*
 * Runs a lucky-wheel draw. Tapping the button asks the server for a prize and spins the wheel
 * image to the slot the server picked. When the spin ends, a toast shows the prize, and two
 * seconds later the dialog closes itself and updates fans-level state, showing a level-up dialog
 * when the result carries one. currentRotation keeps the wheel's accumulated angle between spins,
 * so each spin starts where the last one stopped. setLotteryId must be called before the tap,
 * because the request reads lotteryId at that moment.
 */
package com.melneza.livemall.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.DrawLuckyLotterData;
import com.melneza.livemall.entity.FansLevelUpdateBean;
import com.melneza.livemall.entity.UpgradePopUpBean;
import com.melneza.livemall.fans.FansLevelUpdateDialog;
import com.melneza.livemall.fans.FansLevelUtil;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;

import java.util.HashMap;

public class LuckyWheelDialog extends Dialog {
    private ImageView luckyButton;
    private ImageView wheelView;

    private ObjectAnimator rotateAnimator;
    /**
     * Accumulated wheel angle in degrees. It only grows more negative, because every spin turns
     * the wheel counterclockwise.
     */
    private float currentRotation = 0;
    /**
     * Number of full extra revolutions added to each spin.
     */
    private int turns = 3;
    /**
     * Zero-based slot the wheel lands on, derived from the server's prize id.
     */
    private int prizeIndex = 2;

    private String lotteryId;
    /**
     * Created once in initViews with the same context and reused for every level-up shown after a
     * draw.
     */
    private FansLevelUpdateDialog levelUpdateDialog;
    private Context context;

    public LuckyWheelDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        this.context = context;
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        initViews();
        bindLuckyButton();
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    private void bindLuckyButton() {
        luckyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new API service is created for each tap; the request runs asynchronously and
                // only a successful response reaches handleResult.
                LiveMallApi liveMallApi = ApiClient.getInstance().create(LiveMallApi.class);
                liveMallApi.drawRocketAward(lotteryId)
                        .enqueue(new NetDataCallback<DrawLuckyLotterData>() {
                            @Override
                            protected void success(DrawLuckyLotterData drawLuckyLotterData) {
                                handleResult(drawLuckyLotterData);
                            }

                            protected void handleResult(final DrawLuckyLotterData data) {
                                // A null result skips tracking and the spin, leaving the wheel
                                // where it was.
                                if (null == data) return;
                                trackLotteryClick();
                                // Prize ids start at 1, so id 3 lands on slot 2.
                                prizeIndex = data.getId() - 1;
                                // Java's float % keeps the sign of the left operand, so -1170 %
                                // 360 is -90 rather than 270.
                                float middleRotation = (currentRotation % 360f);
                                // Including the current leftover angle cancels it out, so the
                                // final angle depends only on the slot: it always ends at
                                // -prizeIndex*45 degrees, with each slot 45 degrees wide. Example:
                                // from 0, slot 2 gives endRotation 90 and a target of -1170, which
                                // is -90 modulo 360. Next, slot 0 gives endRotation -90 and a
                                // target of -1170 - 1080 + 90 = -2160, which is exactly 0 modulo
                                // 360.
                                float endRotation = (prizeIndex * 45 + middleRotation);
                                rotateAnimator = ObjectAnimator.ofFloat(wheelView, "rotation",
                                        currentRotation, currentRotation - turns * 360 - endRotation);
                                rotateAnimator.setDuration(4000);
                                // Accelerate-decelerate makes the wheel ease in and slow to a stop
                                // on the slot instead of halting abruptly.
                                rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                rotateAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        showPrizeTip(data.getId(), data.getText());
                                        // Posting through the button puts the delayed work on the
                                        // UI thread, which dismiss and show require. It runs 2000
                                        // ms after the spin stops, so the toast is seen first.
                                        luckyButton.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismiss();
                                                UpgradePopUpBean upgradePopUpBean = data.getUpgrade_info();
                                                // Intimacy progress is updated on every draw, even
                                                // when no upgrade info is present.
                                                FansLevelUtil.instance.updateIntimacyProgress(data.getIntimacy_progress_rate());
                                                if (null != upgradePopUpBean) {
                                                    FansLevelUtil.instance.refreshLevelIconUrl(upgradePopUpBean.getMedal_icon_image());
                                                    FansLevelUtil.instance.refreshBigLevelIconUrl(upgradePopUpBean.getMedal_image());
                                                    FansLevelUpdateBean fansLevelUpdateBean = upgradePopUpBean.getUpgrade_popup();
                                                    if (null != fansLevelUpdateBean) {
                                                        // The level-up dialog opens only when both the
                                                        // upgrade info and its popup data are present.
                                                        levelUpdateDialog.setData(fansLevelUpdateBean);
                                                        levelUpdateDialog.show();
                                                    }
                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                rotateAnimator.start();
                                // Set to the animation's end value as soon as it starts, so the
                                // next spin's math already sees the final angle.
                                currentRotation = currentRotation - (turns * 360 + endRotation);
                            }

                            protected void fail(int code, String msg) {
                                super.fail(code, msg);
                            }
                        });
            }
        });
    }

    /**
     * Sends a lottery-click event with room and trace ids from the shared FansLevelUtil state. The
     * product name fields are added only when a product config exists.
     */
    private void trackLotteryClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", FansLevelUtil.instance.getRoom_id());
        params.put("room_name", FansLevelUtil.instance.getRoom_name());
        params.put("rec_trace_id", FansLevelUtil.instance.getRec_trace_id());
        ProductNameConf productNameConf = FansLevelUtil.instance.getProductNameConf();
        if (null != productNameConf) {
            params.put("product_name", productNameConf.getProduct_name());
            params.put("product_name_level1", productNameConf.getProduct_name_level1());
            params.put("product_name_level2", productNameConf.getProduct_name_level2());
            params.put("product_name_level3", productNameConf.getProduct_name_level3());
        }
        MultiProcessBoxTracker.onEvent(context, "u_live_room_lottery_click", params);
    }

    /**
     * Ids 1, 4 and 6 show a heart icon; ids 2, 3, 5 and 7 show a coin icon. Any other id shows no
     * toast, though the spin still happens.
     */
    private void showPrizeTip(int id, String text) {
        switch (id) {
            case 1:
            case 4:
            case 6:
                ActivityUtils.showIconToast(BoxMallApplication.getHostContext(),
                        R.drawable.lucky_heart, "成功参与抽奖获得", text);
                break;
            case 2:
            case 3:
            case 5:
            case 7:
                ActivityUtils.showIconToast(BoxMallApplication.getHostContext(),
                        R.drawable.lucky_coin, "成功参与抽奖获得", text);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
        setContentView(R.layout.dialog_lucky_wheel);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        luckyButton = (ImageView) findViewById(R.id.lucky_button);
        wheelView = (ImageView) findViewById(R.id.lucky_wheel);
        levelUpdateDialog = new FansLevelUpdateDialog(context);
    }

}
