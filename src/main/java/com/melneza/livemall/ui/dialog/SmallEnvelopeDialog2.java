/*
 * Shows a top-anchored, full-height, undimmed panel of small red envelopes in a five-column grid,
 * taking the list from the "small_envelope_list" argument or else fetching it from LiveMallApi.
 * Clicking an envelope whose countdown is zero calls receiveSmallEnvelopeReward, writes the
 * returned countdown into that envelope, posts the smallest countdown over EventBus with code 36,
 * logs tracking events and shows a SmallEnvelopeDialog. A CountDownTimer redraws the grid each
 * second; onStop cancels it and onStart subtracts the stopped seconds from each envelope before
 * restarting it. Tapping outside plays a scale-out animation, then dismisses.
 */
package com.melneza.livemall.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SmallEnvelopeAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.entity.SmallEnvelope;
import com.melneza.livemall.entity.SmallEnvelopeListInfo;
import com.melneza.livemall.entity.SmallEnvelopeReward;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.ui.custom.SmallLoadingLayout;
import com.melneza.livemall.ui.fragment.BaseDialogFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallEnvelopeDialog2 extends BaseDialogFragment {

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    protected boolean isDimEnabled() {
        return false;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    private RecyclerView rvEnvelopes;
    private RelativeLayout container;

    private FrameLayout flContainer;
    private SmallLoadingLayout loadingLayout;
    private SmallEnvelopeAdapter adapter;
    /**
     * Time of the last accepted envelope click, used for a 100 ms debounce.
     */
    private long lastClickTime;
    private CountDownTimer countDownTimer;
    /**
     * Wall-clock millis taken in onStop; 0 means onStart has nothing to catch up on.
     */
    private long stopTime;
    /**
     * Last list response from the server, stored even when it is null or the fragment is detached.
     */
    private SmallEnvelopeListInfo listInfo;
    /**
     * Envelopes shown in the grid, the same list object the adapter holds; openEnvelope and
     * restoreCountdown edit countdown_time in place.
     */
    private List<SmallEnvelope> envelopes;

    /**
     * Non-null only after the user tapped outside to close; onMessageEvent checks this before
     * dismissing at once.
     */
    private Animator outAnimator;

    private final int stateOn = 1;
    private final int stateOff = 0;

    private SmallEnvelopeDialog rewardDialog;
    private boolean timerRunning;
    /**
     * Set when the list arrives from the server, so the first successful reward after that sends
     * one u_small_envelope_extension event.
     */
    private boolean pendingExtension;
    /**
     * Entrance label read from the arguments and attached to the tracking events.
     */
    private String entrance = "";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_small_red_envelope;
    }

    @Override
    protected void initViews() {
        rvEnvelopes = contentView.findViewById(R.id.rv_red_envelopes);
        container = contentView.findViewById(R.id.rl_container);
        flContainer = contentView.findViewById(R.id.fl_container);
        // Pivot on the top edge so the scale-Y in and out animators grow and shrink the panel from
        // the top.
        container.setPivotX(1);
        container.setPivotY(0);
        rvEnvelopes.setLayoutManager(new GridLayoutManager(context, 5));
        adapter = new SmallEnvelopeAdapter(context);
        // Ten placeholders flagged fillView fill two rows of the five-column grid until real data
        // replaces them.
        List<SmallEnvelope> fillse = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            SmallEnvelope envelope = new SmallEnvelope();
            envelope.fillView = true;
            fillse.add(envelope);
        }
        adapter.setEnvelopes(fillse);

        rvEnvelopes.setAdapter(adapter);
        // The frame is cleared before adding, so repeated initViews calls leave a single
        // SmallLoadingLayout.
        flContainer.removeAllViews();
        loadingLayout = new SmallLoadingLayout(context);
        flContainer.addView(loadingLayout);
    }

    @Override
    protected void initData() {
        // Clears the list and close animation kept from an earlier run, so neither carries into
        // this one.
        if (envelopes != null) envelopes.clear();
        envelopes = null;
        outAnimator = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            entrance = arguments.getString("entrance", "");
        }
        // A list passed in the arguments skips the network request; on that path no countdown
        // timer or entry animation is started here.
        if (getArguments() != null && arguments.getSerializable("small_envelope_list") != null) {
            envelopes = (List<SmallEnvelope>) arguments.getSerializable("small_envelope_list");
            adapter.setEnvelopes(envelopes);
            adapter.notifyDataSetChanged();
        }

        if (envelopes == null)
            loadEnvelopes();
    }

    private void loadEnvelopes() {
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class)
                .getSmallEnvelopeList()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleListInfo((SmallEnvelopeListInfo) data);
                    }

                    protected void handleListInfo(SmallEnvelopeListInfo info) {
                        listInfo = info;
                        // The fragment may be detached by the time the response arrives; listInfo
                        // is still recorded, but no view is touched.
                        if (getActivity() == null) return;
                        if (info != null && info.getEnvelope_list() != null) {
                            envelopes = info.getEnvelope_list();
                            adapter.setEnvelopes(envelopes);
                            adapter.notifyDataSetChanged();

                            pendingExtension = true;

                            // The panel scales in from zero height only once real data is shown.
                            Animator inAnimator = AnimatorInflater.loadAnimator(context, R.animator.animator_in_scaley_0_1);
                            inAnimator.setTarget(container);
                            inAnimator.start();

                            // The smallest countdown is posted before the one-second redraw timer
                            // starts.
                            postMinCountdown();
                            startCountdown();
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        // Hides the loading overlay shown at the start of loadEnvelopes.
                        hideLoading();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // Dismissing after the FragmentManager has saved its state would throw, so
                        // a failed load closes the dialog only while state is not saved.
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null && !getActivity().getSupportFragmentManager().isStateSaved()) {
                            dismiss();
                        }
                    }
                });
    }

    @Override
    protected void bindDismissClick() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh animator is made for each tap; keeping it in outAnimator lets event code
                // 39 cancel it and close immediately.
                outAnimator = AnimatorInflater.loadAnimator(context, R.animator.animator_out_scaley_1_0);
                outAnimator.setTarget(container);
                outAnimator.start();
                outAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Dismisses when the scale-out ends, with the same saved-state guard as
                        // the other dismiss calls.
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null && !getActivity().getSupportFragmentManager().isStateSaved()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
        adapter.setListener(new SmallEnvelopeAdapter.EnvelopeClickListener() {
            @Override
            public void onEnvelopeClick(SmallEnvelope envelope, int type, int version) {
                // Clicks within 100 ms of the last accepted one are dropped; for example, a click
                // at t=1050 after one at t=1000 is ignored and does not move lastClickTime.
                if (System.currentTimeMillis() - lastClickTime > 100) {
                    // An envelope that is still counting down only shows a toast asking the user
                    // to wait until the countdown ends.
                    if (envelope.getCountdown_time() > 0) {
                        ToastUtils.showShort("倒计时结束才可以拆开红包哦~");
                    } else {
                        // The adapter's type is passed on as the state argument; version is not
                        // passed on.
                        openEnvelope(envelope, type);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void reportClick(String id){
        // Base parameters are built from five nulls; product_name is sent empty, and the envelope
        // id and entrance are added.
        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, null);
        params.put("product_name","");
        params.put("small_red_envelope_id", id);
        params.put("entrance", entrance);
        EventTracker.logEvent("u_small_envelope_click", params);
    }



    /**
     * The callback writes into the same SmallEnvelope object the grid holds, so the next tick
     * shows the new countdown.
     */
    private void openEnvelope(SmallEnvelope envelope, final int state) {
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class)
                .receiveSmallEnvelopeReward(envelope.getId())
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleReward((SmallEnvelopeReward) data);
                    }

                    protected void handleReward(SmallEnvelopeReward reward) {
                        if (getActivity() == null) return;
                        // A null reward leaves the envelope, the timer and the tracking untouched.
                        if (reward != null) {//更新countdown_time
                            envelope.setCountdown_time(reward.getCountdown_time());
                            envelope.setNeed_time(reward.getNeed_time());
                            if (!timerRunning)
                                startCountdown();
                            // Posted after the new countdown is written, because the opened
                            // envelope was at 0 and the minimum can change.
                            postMinCountdown();

                            // Sends the extension event once per server load, then clears the
                            // flag.
                            if(pendingExtension) {
                                pendingExtension = false;
                                ProductNameReporter.reportProductNameWithEntrance("u_small_envelope_extension", entrance);
                            }
                            reportClick(envelope.getId() + "");
                            showRewardDialog(reward);
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        hideLoading();
                    }
                });
    }

    private void postMinCountdown() {
        int minCount = getMinCountdown();
        EventBus.getDefault().post(new ResultData(36, minCount));
    }

    /**
     * Returns the smallest countdown_time, or 0 for a null or empty list; for example, countdowns
     * 30, 0 and 12 give 0, and 30 and 15 give 15.
     */
    private int getMinCountdown() {
        if (envelopes != null && envelopes.size() >= 1) {
            int minCount = envelopes.get(0).getCountdown_time();
            for (SmallEnvelope envelope : envelopes) {
                if (envelope.getCountdown_time() < minCount)
                    minCount = envelope.getCountdown_time();
            }
            return minCount;
        }
        return 0;
    }

    private void showRewardDialog(SmallEnvelopeReward reward) {
        // The reward dialog is shown only while fragment state is not saved; it is kept in
        // rewardDialog and added under the tag receiveSmallEnvelopeHintDialog.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null && !getActivity().getSupportFragmentManager().isStateSaved()) {
            if (getActivity() != null && getActivity() instanceof FragmentActivity) {
                rewardDialog = new SmallEnvelopeDialog();
                rewardDialog.setArgumentData(reward);
                rewardDialog.show(getActivity().getSupportFragmentManager(), "receiveSmallEnvelopeHintDialog");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        stopTime = 0;
    }

    /**
     * Delivered on the main thread. Code 39 acts only while the tap-outside animation exists: it
     * cancels the animation and dismisses right away. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        switch (event.code) {
            case 39:
                if (outAnimator != null) {
                    outAnimator.cancel();
                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null && !getActivity().getSupportFragmentManager().isStateSaved()) {
                        dismiss();
                    }
                }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records when the dialog stopped and cancels the ticker; onStart uses stopTime to catch
        // up.
        stopTime = System.currentTimeMillis();
        stopCountdown();
    }

    @Override
    public void onStart() {
        super.onStart();
        // stopTime is 0 on the first start and after onDestroy or a restore, so only a real
        // stop-then-start pair triggers restoreCountdown.
        if (stopTime > 0) {
            restoreCountdown();
        }
    }

    private void restoreCountdown() {
        if (envelopes == null) return;
        long timeOffset = System.currentTimeMillis() - stopTime;
        // Elapsed millis are rounded to the nearest second: 2600 ms gives 3 and 1400 ms gives 1.
        int times2Cut = (int) ((timeOffset + 500) / 1000);
        for (SmallEnvelope envelope : envelopes) {
            if (envelope == null) continue;
            int number = envelope.getCountdown_time() - times2Cut;
            // Clamped so an envelope that came due during the stop reads 0 and can be opened; for
            // example, 2 - 3 becomes 0.
            if (number < 0)
                number = 0;
            envelope.setCountdown_time(number);
        }
        // Restarts the ticker and clears stopTime, so a later onStart does not subtract the same
        // gap again.
        startCountdown();
        stopTime = 0;
    }


    public synchronized void startCountdown() {
        timerRunning = true;
        // Cancels any earlier timer first, so only one ticker redraws the grid.
        stopCountdown();
        // A span of Integer.MAX_VALUE ms, about 24.8 days, makes this an open-ended one-second
        // ticker. Each tick only redraws the grid, and onFinish dismisses only if that whole span
        // passes.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFinish() {
                timerRunning = false;
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null && !getActivity().getSupportFragmentManager().isStateSaved()) {
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    public synchronized void stopCountdown() {
        // Leaves things as they are when no timer exists, so onStop, onDismiss and startCountdown
        // can each call it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerRunning = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the ticker so it no longer redraws the grid after dismissal.
        stopCountdown();
    }

    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.bringToFront();
            loadingLayout.showLoading();
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null)
            loadingLayout.hideLoading();
    }


}
