/*
 * Shows the user's rights page. Each onResume fetches a MyRightsDetail from LiveMallApi, and
 * showRights then fills a base-salary header, four optional rights cards and a list of further
 * rights. While filling the cards, showRights records which buttons may act in the fields
 * shareCommissionEnabled, questionnaireUrl, extraSubsidyEnabled and popupInfo, and onClick reads
 * those fields. onCreate must call reportPageEnter before reportPageLeave, because the second
 * attaches click listeners to views the first looks up. The sign-up button sends a separate
 * request and opens a chat with the account it returns.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SuperPromoterRightsAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.MyRightsDetail;
import com.melneza.livemall.entity.SuperPromoterRights;
import com.melneza.livemall.entity.SuperPromoterSignUpJumpInfo;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.EventTracker;
import com.melneza.livemall.ui.custom.CustomRecyclerView;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.ui.dialog.TwoTextOneBtnDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 我的权益
 */

public class MyRightsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hosts the base class's loadingLayout and is the target passed to showErrorLayout and
     * hideErrorLayout.
     */
    private FrameLayout container;

    /**
     * Filled from the launch intent in every onResume. It is sent to clickSuperPromoter and,
     * together with channelId, passed to SpreadGoodsActivity.
     */
    private String roomId; //房间号
    private String channelId; //频道id
    /**
     * Passed to the sign-up exposure and click tracking events so they record where the page was
     * opened from.
     */
    private String position; // 来源位置

    private TextView rightsTitleView;
    private TextView baseSalaryTitle;
    private TextView signUpButton;

    private RelativeLayout commissionLayout;
    private TextView shareCommissionTitle;
    private TextView shareCommissionDesc;
    private TextView commissionRemainTime;
    private TextView commissionShareButton;

    private RelativeLayout cashRewardLayout;
    private TextView cashRewardTitle;
    private TextView cashRewardDesc;
    private TextView cashRewardRemainTime;
    private TextView inviteButton;
    
    private RelativeLayout extraSubsidyLayout;
    private TextView extraSubsidyTitle;
    private TextView extraSubsidyDesc;
    private TextView extraSubsidyRemainTime;
    private TextView extraSubsidyShareButton;
    private ProgressBar shareProgress;

    private RelativeLayout teamHeadLayout;
    private TextView teamHeadTitle;
    private TextView teamHeadDesc;
    private TextView teamHeadRemainTime;
    private TextView teamHeadSignUpButton;
    /**
     * Non-null only when the team-head button reported can_click and carried a popup. onClick
     * shows the customer-service dialog only in that case.
     */
    private MyRightsDetail.PromotionRightsBean.ButtonBeanXXX.PopupBean popupInfo;

    private CustomRecyclerView rightsRecyclerView;
    /**
     * showRights replaces it with a new adapter each time the response holds a non-empty list.
     */
    private SuperPromoterRightsAdapter rightsAdapter;
    private List<SuperPromoterRights> rightsList = new ArrayList<>();

    /**
     * Reset to false at the start of every showRights and set true only when the share-commission
     * button has can_click. While it is false, taps on that button do nothing.
     */
    private boolean shareCommissionEnabled; //分享赚佣金是否可用
    /**
     * Follows the same reset-then-enable rule as shareCommissionEnabled, but for the extra-subsidy
     * share button.
     */
    private boolean extraSubsidyEnabled; //额外补贴是否可用
    /**
     * Set only from a clickable invite button, so it stays null otherwise. onClick ignores the
     * invite tap while it is null or empty.
     */
    private String questionnaireUrl; //调查问卷地址

    //计时器
    private CountDownTimer countDownTimer = null;
    private long commissionDuration = 60 * 60 * 24 * 30L;
    private long cashRewardDuration = 60 * 60 * 24 * 30L;
    private long extraSubsidyDuration = 60 * 60 * 24 * 30L;
    private long teamHeadDuration = 60 * 60 * 24 * 30L;

    /**
     * Splits a content string into display text and highlight list. For "Earn 5 yuan now@5", the
     * text shown is "Earn 5 yuan now" and the highlight list is "5".
     */
    private final String segmentSeparator = "@";
    private final String itemSeparator = "#";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_right);
        ((TextView) findViewById(R.id.title)).setText("我的权益");
        // The back arrow simply finishes the page.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Finds all views first, so that the next call can attach listeners to them. Reversing the
        // two calls would hit null views.
        reportPageEnter();
        reportPageLeave();
        isDestroyedApi17();
    }

    /**
     * Called on the main thread for each ResultData posted to the default EventBus. A null event
     * returns at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        if (resultData == null) {
            return;
        }
        int code = resultData.code;
    }

    /**
     * 页面开启
     *
     * @param context   上下文对象
     * @param roomId    房间号
     * @param channelId 频道id
     * @param position  进页面来源位置
     */
    public static void start(Context context, String roomId, String channelId, String position) {
        // The extra keys must match the getStringExtra keys read in onResume, or the fields come
        // back null.
        Intent intent1 = new Intent(context, MyRightsActivity.class);
        intent1.putExtra("room_id", roomId);
        intent1.putExtra("channel_id", channelId);
        intent1.putExtra("position", position);
        context.startActivity(intent1);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Binds every card view once. Adding loadingLayout to container a second time would throw,
     * because a view can have only one parent.
     */
    protected void reportPageEnter() {
        container = findViewById(R.id.fl_container);
        container.addView(loadingLayout);

        rightsTitleView = findViewById(R.id.tv_rights_title);
        baseSalaryTitle = findViewById(R.id.tv_base_salary_title);
        signUpButton = findViewById(R.id.tv_sign_up);
        commissionLayout = findViewById(R.id.rl_commission);
        shareCommissionTitle = findViewById(R.id.tv_share_commission_title);
        shareCommissionDesc = findViewById(R.id.tv_share_commission_desc);
        commissionRemainTime = findViewById(R.id.tv_commission_remain_time);
        commissionShareButton = findViewById(R.id.tv_commission_share);

        cashRewardLayout = findViewById(R.id.rl_cash_reward);
        cashRewardTitle = findViewById(R.id.tv_cash_reward_title);
        cashRewardDesc = findViewById(R.id.tv_cash_reward_desc);
        cashRewardRemainTime = findViewById(R.id.tv_cash_reward_remain_time);
        inviteButton = findViewById(R.id.tv_invite);

        extraSubsidyLayout = findViewById(R.id.rl_extra_subsidy);
        extraSubsidyTitle = findViewById(R.id.tv_extra_subsidy_title);
        extraSubsidyDesc = findViewById(R.id.tv_extra_subsidy_desc);
        extraSubsidyRemainTime = findViewById(R.id.tv_extra_subsidy_remain_time);
        extraSubsidyShareButton = findViewById(R.id.tv_extra_subsidy_share);
        shareProgress = findViewById(R.id.pb_share_progess);

        teamHeadLayout = findViewById(R.id.rl_tobe_team_head);
        teamHeadTitle = findViewById(R.id.tv_tobe_team_head_title);
        teamHeadDesc = findViewById(R.id.tv_tobe_team_head_desc);
        teamHeadRemainTime = findViewById(R.id.tv_tobe_team_head_remain_time);
        teamHeadSignUpButton = findViewById(R.id.tv_sign_up_team_head);

        rightsRecyclerView = findViewById(R.id.crv_super_promoter_rights);
        // Turning off nested scrolling and focus keeps the list from taking part in nested
        // scrolling or grabbing focus when the page lays out.
        rightsRecyclerView.setFocusable(false);
        rightsRecyclerView.setNestedScrollingEnabled(false);
        rightsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {

    }

    /**
     * Routes all five action buttons to this activity's onClick, which tells them apart by view
     * id.
     */
    protected void reportPageLeave() {
        signUpButton.setOnClickListener(this);
        commissionShareButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        extraSubsidyShareButton.setOnClickListener(this);
        teamHeadSignUpButton.setOnClickListener(this);
    }

    protected void isDestroyedApi17() {
    }

    /**
     * Re-reads the extras and reloads with the loading view on every return to the foreground, so
     * the cards always reflect the latest server data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        roomId = getIntent().getStringExtra("room_id");
        channelId = getIntent().getStringExtra("channel_id");
        position = getIntent().getStringExtra("position");
        //加载权益数据
        loadRights(true);
    }

    /**
     * 加载权益数据
     *
     * @param isShowLoading 是否显示加载动画
     */
    private void loadRights(boolean isShowLoading) {
        // isShowLoading only controls whether the loading view is shown. It is dismissed in
        // complete().
        if (isShowLoading) {
            showLoading();
        }
        // The callback flow is: success goes to handleRights, complete dismisses loading, and
        // error decides whether the retry layout appears.
        ApiClient.getInstance().create(LiveMallApi.class)
                .getMyRightsDetail()
                .enqueue(new NetDataCallback<MyRightsDetail>() {

                    @Override
                    protected void success(MyRightsDetail myRightsDetail) {
                        handleRights(myRightsDetail);
                    }

                    protected void handleRights(MyRightsDetail myRightsDetail) {
                        // The response can arrive after the page has finished, and touching its
                        // views then is skipped.
                        if (ActivityUtils.isActivityDestroyed(MyRightsActivity.this)) {
                            return;
                        }
                        // Clears any error layout left by an earlier failed load before drawing
                        // the new data.
                        hideErrorLayout(container);
                        if (null != myRightsDetail) {
                            showRights(myRightsDetail);
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (ActivityUtils.isActivityDestroyed(MyRightsActivity.this)) {
                            return;
                        }
                        // Dismisses the loading view started in loadRights or onRetryClick, unless
                        // the page is already gone.
                        dismissLoading();
                    }

                    @Override
                    protected void error(String msg, boolean isNetworkErr) {
                        super.error(msg, isNetworkErr);
                        if (ActivityUtils.isActivityDestroyed(MyRightsActivity.this)) {
                            return;
                        }
                        // Only network failures show the error layout with its retry. Other errors
                        // hide it and leave the existing content on screen.
                        if (isNetworkErr) {
                            showErrorLayout(container);
                        } else {
                            hideErrorLayout(container);
                        }
                    }
                });
    }

    /**
     * Sends clickSuperPromoter with roomId while showing the loading view. On success it opens a
     * P2PMessageActivity chat using the returned accid, nick_name and avatar_image, and complete()
     * removes the loading view.
     */
    private void noteFragmentStateNotSaved() {
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class)
                .clickSuperPromoter(roomId)
                .enqueue(new NetDataCallback<SuperPromoterSignUpJumpInfo>() {

                    @Override
                    protected void success(SuperPromoterSignUpJumpInfo resultsBean) {
                        handleSignUpInfo(resultsBean);
                    }

                    protected void handleSignUpInfo(SuperPromoterSignUpJumpInfo resultsBean) {
                        if (ActivityUtils.isActivityDestroyed(MyRightsActivity.this)) {
                            return;
                        }
                        // A null body opens nothing, and the user stays on this page.
                        if (null != resultsBean) {
                            //跳转到聊天界面
                            P2PMessageActivity.start(MyRightsActivity.this, resultsBean.accid, null, null, resultsBean.nick_name, resultsBean.avatar_image, 0, null);
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (ActivityUtils.isActivityDestroyed(MyRightsActivity.this)) {
                            return;
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * 展示权益
     *
     * @param myRightsDetail 权益详情
     */
    private void showRights(MyRightsDetail myRightsDetail) {
        // Called from handleRights after the null check, but it guards on its own too.
        if (myRightsDetail == null) {
            return;
        }
        // The click state is cleared before each render. This way a button that is no longer
        // clickable, or no longer sent, stops reacting after a reload.
        shareCommissionEnabled = false;
        questionnaireUrl = null;
        extraSubsidyEnabled = false;
        popupInfo = null;
        //底薪权益
        if (null != myRightsDetail.getBase_salary_rights()) {
            // can_sign_up decides whether the title and the sign-up button show. The exposure
            // event is tracked only when they become visible.
            if (myRightsDetail.getBase_salary_rights().isCan_sign_up()) {
                rightsTitleView.setText(myRightsDetail.getBase_salary_rights().getTitle());
                rightsTitleView.setVisibility(View.VISIBLE);
                signUpButton.setVisibility(View.VISIBLE);
                EventTracker.trackSignUpImmediatelyExposure(this, position);
            } else {
                rightsTitleView.setVisibility(View.GONE);
                signUpButton.setVisibility(View.GONE);
            }
            // With level 3 and salary 2000, this gives "3级底薪      底薪2000元". The next lines
            // highlight "3" and "2000" in that string and replace the plain text set just before.
            String content = myRightsDetail.getBase_salary_rights().getLevel() + "级底薪" + "      " + "底薪" + myRightsDetail.getBase_salary_rights().getBase_salary() + "元";
            baseSalaryTitle.setText(content);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ActivityUtils.highlightText(builder, content, "" + myRightsDetail.getBase_salary_rights().getLevel(), getResources().getColor(R.color.color_EA542D));
            ActivityUtils.highlightText(builder, content, "" + myRightsDetail.getBase_salary_rights().getBase_salary(), getResources().getColor(R.color.color_EA542D));
            ActivityUtils.setSpannableText(baseSalaryTitle, builder, false);
        }

        //分享赚佣金权益
        if (null != myRightsDetail.getPromotion_amount_rights()) {
            // The four cards below share one pattern. Each becomes visible, shows its title and
            // remaining time, and styles its button as active or grey by can_click. Only the
            // active branch sets the field onClick checks.
            commissionLayout.setVisibility(View.VISIBLE);
            MyRightsDetail.PromotionAmountRightsBean promotionAmountRightsBean = myRightsDetail.getPromotion_amount_rights();
            shareCommissionTitle.setText(promotionAmountRightsBean.getTitle());
            commissionRemainTime.setText("权益剩余时间：" + promotionAmountRightsBean.getRights_time_left());
            // When the response has no button, the button keeps the text and style it had from the
            // last render.
            if (promotionAmountRightsBean.getButton() != null) {
                commissionShareButton.setText(promotionAmountRightsBean.getButton().getContent());
                if (promotionAmountRightsBean.getButton().isCan_click()) {
                    shareCommissionTitle.setTextColor(getResources().getColor(R.color.color_312C26));
                    shareCommissionEnabled = true;
                    shareCommissionDesc.setTextColor(getResources().getColor(R.color.color_504A42));
                    commissionShareButton.setBackgroundResource(R.drawable.bg_f6e0c5_dcbe90_90);
                    commissionShareButton.setTextColor(getResources().getColor(R.color.color_7A623F));
                } else {
                    shareCommissionTitle.setTextColor(getResources().getColor(R.color.color_64615B));
                    shareCommissionDesc.setTextColor(getResources().getColor(R.color.color_64615B));
                    commissionShareButton.setBackgroundResource(R.drawable.bg_e3e3e3_d2d2d3_90);
                    commissionShareButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
            // The content string may carry "@" and "#" markers, which fillMultiColorTVText turns
            // into highlighted words.
            fillMultiColorTVText(shareCommissionDesc, promotionAmountRightsBean.getContent());
            EventTracker.trackHighShareCommissionExposure(this);
        } else {
            commissionLayout.setVisibility(View.GONE);
        }

        //现金奖励权益
        if (null != myRightsDetail.getInvite_friend_question_rights()) {
            cashRewardLayout.setVisibility(View.VISIBLE);
            MyRightsDetail.InviteFriendQuestionRightsBean inviteFriendQuestionRightsBean = myRightsDetail.getInvite_friend_question_rights();
            cashRewardTitle.setText(inviteFriendQuestionRightsBean.getTitle());
            cashRewardRemainTime.setText("权益剩余时间：" + inviteFriendQuestionRightsBean.getRights_time_left());
            if (inviteFriendQuestionRightsBean.getButton() != null) {
                inviteButton.setText(inviteFriendQuestionRightsBean.getButton().getContent());
                if (inviteFriendQuestionRightsBean.getButton().isCan_click()) {
                    cashRewardTitle.setTextColor(getResources().getColor(R.color.color_312C26));
                    // The button can be clickable and still carry a null or empty URL, and in that
                    // case the invite tap does nothing.
                    questionnaireUrl = inviteFriendQuestionRightsBean.getButton().getQuestionnaire_url();
                    cashRewardDesc.setTextColor(getResources().getColor(R.color.color_504A42));
                    inviteButton.setBackgroundResource(R.drawable.bg_f6e0c5_dcbe90_90);
                    inviteButton.setTextColor(getResources().getColor(R.color.color_7A623F));
                } else {
                    cashRewardTitle.setTextColor(getResources().getColor(R.color.color_64615B));
                    cashRewardDesc.setTextColor(getResources().getColor(R.color.color_64615B));
                    inviteButton.setBackgroundResource(R.drawable.bg_e3e3e3_d2d2d3_90);
                    inviteButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
            fillMultiColorTVText(cashRewardDesc, inviteFriendQuestionRightsBean.getContent());
            EventTracker.trackInviteQuestionnaireButtonExposure(this, "rights");
        } else {
            cashRewardLayout.setVisibility(View.GONE);
        }

        //额外补贴权益
        if (null != myRightsDetail.getOrder_extra_promoter_ratio_rights()) {
            // Active buttons use the warm background and dark text. Inactive ones use the grey
            // background with white text, and their title and description are dimmed.
            extraSubsidyLayout.setVisibility(View.VISIBLE);
            MyRightsDetail.OrderExtraPromoterRatioRightsBean orderExtraPromoterRatioRightsBean = myRightsDetail.getOrder_extra_promoter_ratio_rights();
            extraSubsidyTitle.setText(orderExtraPromoterRatioRightsBean.getTitle());
            extraSubsidyRemainTime.setText("权益剩余时间：" + orderExtraPromoterRatioRightsBean.getRights_time_left());
            if (orderExtraPromoterRatioRightsBean.getButton() != null) {
                extraSubsidyShareButton.setText(orderExtraPromoterRatioRightsBean.getButton().getContent());
                if (orderExtraPromoterRatioRightsBean.getButton().isCan_click()) {
                    extraSubsidyTitle.setTextColor(getResources().getColor(R.color.color_312C26));
                    extraSubsidyEnabled = true;
                    extraSubsidyDesc.setTextColor(getResources().getColor(R.color.color_504A42));
                    extraSubsidyShareButton.setBackgroundResource(R.drawable.bg_f6e0c5_dcbe90_90);
                    extraSubsidyShareButton.setTextColor(getResources().getColor(R.color.color_7A623F));
                } else {
                    extraSubsidyTitle.setTextColor(getResources().getColor(R.color.color_64615B));
                    extraSubsidyDesc.setTextColor(getResources().getColor(R.color.color_64615B));
                    extraSubsidyShareButton.setBackgroundResource(R.drawable.bg_e3e3e3_d2d2d3_90);
                    extraSubsidyShareButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
            // Progress runs from 0 to total_order_count. With a total of 10 and 4 shared orders,
            // the bar is 40% full.
            shareProgress.setMax(orderExtraPromoterRatioRightsBean.getTotal_order_count());
            shareProgress.setProgress(orderExtraPromoterRatioRightsBean.getShare_order_count());
            fillMultiColorTVText(extraSubsidyDesc, orderExtraPromoterRatioRightsBean.getContent());
            EventTracker.trackOrderAdditionalSubsidyExposure(this);
        } else {
            extraSubsidyLayout.setVisibility(View.GONE);
        }
        
        //成为团队团长
        if (null != myRightsDetail.getPromotion_rights()) {
            teamHeadLayout.setVisibility(View.VISIBLE);
            MyRightsDetail.PromotionRightsBean promotionRightsBean = myRightsDetail.getPromotion_rights();
            teamHeadTitle.setText(promotionRightsBean.getTitle());
            teamHeadRemainTime.setText("权益剩余时间：" + promotionRightsBean.getRights_time_left());
            if (promotionRightsBean.getButton() != null) {
                teamHeadSignUpButton.setText(promotionRightsBean.getButton().getContent());
                if (promotionRightsBean.getButton().isCan_click()) {
                    teamHeadTitle.setTextColor(getResources().getColor(R.color.color_312C26));
                    // The popup can be null even when the button is clickable, and the team-head
                    // tap then does nothing.
                    popupInfo = promotionRightsBean.getButton().getPopup();
                    teamHeadDesc.setTextColor(getResources().getColor(R.color.color_504A42));
                    teamHeadSignUpButton.setBackgroundResource(R.drawable.bg_f6e0c5_dcbe90_90);
                    teamHeadSignUpButton.setTextColor(getResources().getColor(R.color.color_7A623F));
                } else {
                    teamHeadTitle.setTextColor(getResources().getColor(R.color.color_64615B));
                    teamHeadDesc.setTextColor(getResources().getColor(R.color.color_64615B));
                    teamHeadSignUpButton.setBackgroundResource(R.drawable.bg_e3e3e3_d2d2d3_90);
                    teamHeadSignUpButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
            fillMultiColorTVText(teamHeadDesc, promotionRightsBean.getContent());
            EventTracker.trackUpgradeChannelHeadExposure(this);
        } else {
            teamHeadLayout.setVisibility(View.GONE);
        }

        // A missing or empty list returns early without touching the RecyclerView, so a list from
        // an earlier load stays on screen.
        if (myRightsDetail.getRights_info_list() == null
                || null == myRightsDetail.getRights_info_list().getRights_list()
                || myRightsDetail.getRights_info_list().getRights_list().size() <= 0) {
            return;
        }
        List<SuperPromoterRights> rights_list = myRightsDetail.getRights_info_list().getRights_list();
        // A fresh adapter per load, handed the response's list directly.
        rightsAdapter = new SuperPromoterRightsAdapter(MyRightsActivity.this, rights_list);
        rightsRecyclerView.setAdapter(rightsAdapter);

    }

    /**
     * Without "@", the whole value is set as plain text. With it, only the part before the first
     * "@" is shown, and each "#" item after it is highlighted wherever it occurs in that part.
     * Text after a second "@" is ignored.
     */
    public void fillMultiColorTVText(TextView targetTV, String sourceTextValue) {
        try {
            if (sourceTextValue.contains(segmentSeparator)) {
                // For "abc@", split drops the trailing empty string and leaves a single element,
                // so text[1] throws. The catch below swallows this, and a null value is swallowed
                // the same way; in both cases the view keeps its previous text.
                String[] text = sourceTextValue.split(segmentSeparator);
                String source = text[0];
                SpannableStringBuilder builder = new SpannableStringBuilder(source);
                String[] s = text[1].split(itemSeparator);//密集多颜色（用“#”分隔）
                int size = s.length;
                for (int i = 0; i < size; i++) {
                    // Doubled separators such as "a##b" give an empty item, which is skipped.
                    if (!TextUtils.isEmpty(s[i])) {
                        ActivityUtils.highlightText(builder, source, s[i], getResources().getColor(R.color.color_EA542D));
                    }
                }
                // Applied only after every item has been highlighted. If highlighting throws, the
                // view keeps its old text rather than a partly styled one.
                ActivityUtils.setSpannableText(targetTV, builder, false);
            } else {
                targetTV.setText(sourceTextValue);
            }
        } catch (Throwable e) {//异常判断
        }
    }

    /**
     * Reloads after the user taps retry on the error layout shown for network failures.
     */
    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        showLoading();
        loadRights(true);
    }

    @Override
    protected boolean shouldPostEvent110() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent86() {
        return false;
    }

    /**
     * Returns no presenter, because this page calls ApiClient directly.
     */
    @Override
    protected BasePresent createPresent() {
        return null;
    }

    /**
     * The layout is set through setContentView in onCreate instead.
     */
    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer only if one was created, then drops the reference.
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        //反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each case is gated by state that the last showRights left behind, except sign-up, which
        // is always allowed once the button is visible.
        switch (v.getId()) {
            // Both share buttons open SpreadGoodsActivity with the same arguments. They differ
            // only in their enabling flag and their tracking event.
            case R.id.tv_commission_share:
                if (shareCommissionEnabled) {
                    SpreadGoodsActivity.start(MyRightsActivity.this, "", "", channelId, roomId, "", "my_rights||rec_goods", "", 0, "", "my_rights||rec_goods");
                    EventTracker.trackHighShareCommissionClick(this);
                }
                break;
            case R.id.tv_invite:
                // Opens the questionnaire in X5WebViewActivity under the "url" extra, and tracks
                // the click only when a page is opened.
                if (!TextUtils.isEmpty(questionnaireUrl)) {
                    Intent intentQuestionnaire = new Intent(this, X5WebViewActivity.class);
                    intentQuestionnaire.putExtra("url", questionnaireUrl);
                    startActivity(intentQuestionnaire);
                    EventTracker.trackInviteQuestionnaireButtonClick(this, "rights");
                }
                break;
            case R.id.tv_extra_subsidy_share:
                if (extraSubsidyEnabled) {
                    SpreadGoodsActivity.start(MyRightsActivity.this, "", "", channelId, roomId, "", "my_rights||rec_goods", "", 0, "", "my_rights||rec_goods");
                    EventTracker.trackOrderAdditionalSubsidyClick(this);
                }
                break;
            // The click is tracked before the request, so failed requests are still counted.
            case R.id.tv_sign_up:
                EventTracker.trackSignUpImmediatelyClick(this, position);
                noteFragmentStateNotSaved();
                break;
            case R.id.tv_sign_up_team_head:
                // Builds the dialog from the saved popup: its title shows the customer-service
                // WeChat id and its subtitle the popup content.
                if (popupInfo != null) {
                    EventTracker.trackUpgradeChannelHeadClick(this);
                    final TwoTextOneBtnDialog dialog = new TwoTextOneBtnDialog.TwoTextOneBtnDialogBuilder()
                            .withTitle("客服微信：" + popupInfo.getCustomer_service_wechat())
                            .withSubtitle(popupInfo.getContent())
                            .withConfirmText("复制微信号")
                            .build(this);
                    dialog.setCallback(new TwoTextOneBtnDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // Closes the dialog, copies the WeChat id to the clipboard and
                            // confirms with a toast.
                            dialog.dismiss();
                            ClipboardUtil.clipboardCopyText(MyRightsActivity.this, popupInfo.getCustomer_service_wechat());
                            ToastHelper.showToastC(MyRightsActivity.this, "已复制客服微信号");
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The fixed identifier this page returns from getPageId.
     */
    @Override
    public String getPageId() {
        return "p_my_rights";
    }
}
