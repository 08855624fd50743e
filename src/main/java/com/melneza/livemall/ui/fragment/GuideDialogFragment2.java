/*
 * Runs a full-screen, step-by-step novice guide over an AudienceActivity, overlaying bitmap copies
 * of the activity's live widgets (top and bottom entries, the circle widget, the fans level) on
 * four step containers. onActivityCreated caches the activity, fills the images and the answer
 * panel, and subscribes to the circle window's progress so the circle copy stays current;
 * onDestroy unsubscribes. Each confirm button hides one container and shows the next. The path
 * depends on the circle rule's reward type and on whether a fans level bitmap exists. Dismissal
 * reports a click event and is passed on to an optional dismiss listener.
 */
package com.melneza.livemall.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.CircleRule;
import com.melneza.livemall.entity.QuestionsOrReward;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.ui.custom.CircleWindowView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class GuideDialogFragment2 extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onActivityCreated only when the host is an AudienceActivity. onClick,
     * refreshLiveImages and showFansLevelImage all use it, so they rely on that assignment having
     * happened.
     */
    private AudienceActivity audienceActivity;

    private RelativeLayout step1Container;
    private RelativeLayout step2Container;
    private RelativeLayout step3Container;
    private RelativeLayout step4Container;

    private ImageView topImage;
    private ImageView bottomImage;
    private CircleImageView circleImage;
    private ImageView knowButton;
    private ImageView knowStep1Button;
    private ImageView knowStep2Button;
    private ImageView knowStep3Button;
    private TextView step1Hint;
    private FrameLayout answerContainer;
    private ImageView fansLevelImage;
    private View rootView;


    /**
     * Kept as a field so onDestroy can remove the same listener instance that was added to the
     * circle window view.
     */
    private CircleWindowView.ProgressListener circleWindowListener;
    /**
     * Copied from the activity in onActivityCreated. Its reward coin type decides whether step 2
     * is shown after step 1.
     */
    private CircleRule circleRule;

    public GuideDialogFragment2() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        bindViews();
        bindClickListeners();
        return rootView;
    }

    private void bindViews() {
        step1Container = rootView.findViewById(R.id.rl_guide_container_step1);
        step2Container = rootView.findViewById(R.id.rl_guide_container_step2);
        step3Container = rootView.findViewById(R.id.rl_guide_container_step3);
        step4Container = rootView.findViewById(R.id.rl_guide_container_step4);
        topImage = rootView.findViewById(R.id.iv_goods_entry_top);
        bottomImage = rootView.findViewById(R.id.iv_goods_entry_bottom);
        circleImage = rootView.findViewById(R.id.civ_circle);
        knowButton = rootView.findViewById(R.id.iv_i_know);
        knowStep1Button= rootView.findViewById(R.id.iv_i_know_step1);
        knowStep2Button= rootView.findViewById(R.id.iv_i_know_step2);
        knowStep3Button= rootView.findViewById(R.id.iv_i_know_step3);
        step1Hint= rootView.findViewById(R.id.tv_guide_step1_hint);
        answerContainer = rootView.findViewById(R.id.iv_answer_contanier);
        fansLevelImage = rootView.findViewById(R.id.fans_level_view_guide);
    }

    private void bindClickListeners() {
        knowButton.setOnClickListener(this);
        knowStep1Button.setOnClickListener(this);
        knowStep2Button.setOnClickListener(this);
        knowStep3Button.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup stops for any other host, or when the activity reports it no longer exists. No
        // images are set and no progress listener is added.
        if (getActivity() != null && getActivity() instanceof AudienceActivity) {
            audienceActivity = (AudienceActivity)getActivity();
        } else {
            return;
        }
        if (!audienceActivity.ismIsActivityExist()) {
            return;
        }
        refreshLiveImages();
        // A fresh copy of the answer panel layout is inflated for display only and replaces any
        // earlier children of answerContainer.
        View pan = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_answer_questions, null, false);
        if(pan != null) {
            answerContainer.removeAllViews();
            answerContainer.addView(pan);
        }
        // The circle image and the rule are read only when a circle bitmap copy exists. Otherwise
        // circleRule stays null, and step 1 then leads straight to step 3.
        if (audienceActivity.getLiveCircleViewCopyBitmap() != null) {
            circleImage.setImageBitmap(audienceActivity.getLiveCircleViewCopyBitmap());
            circleRule = audienceActivity.getmCircleRule();
            if (circleRule != null) {
                if (QuestionsOrReward.REWARD_TYPE_1 == circleRule.getReward_coin_type()) {
                    step1Hint.setBackgroundResource(R.drawable.guide_live_circle);
                } else {
                    step1Hint.setBackgroundResource(R.drawable.guide_live_circle);
                }
            }
        }
        if (audienceActivity.getLiveCircleWindowView() != null) {
            // Each progress update re-reads the activity's circle bitmap copy, so the guide's
            // circle image follows the live widget; reward ticks are ignored.
            circleWindowListener = new CircleWindowView.ProgressListener() {
                @Override
                public void onRewardTick(int currentProgress) {

                }

                @Override
                public void onProgressUpdate(int currentProgress) {
                    if (audienceActivity.getLiveCircleViewCopyBitmap() != null) {
                        circleImage.setImageBitmap(audienceActivity.getLiveCircleViewCopyBitmap());
                    }
                }
            };
            audienceActivity.getLiveCircleWindowView().addProgressListener(circleWindowListener);
        }
    }

    /**
     * Step flow: with REWARD_TYPE_1 the order is step 1, step 2, step 3; with any other type or no
     * rule it is step 1, then step 3. iv_i_know hides step 3 and shows step 4 with the fans level
     * image when that bitmap exists; otherwise it reports and dismisses. iv_i_know_step3 always
     * reports and dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_i_know:
                if (audienceActivity.getFansLevelBitmap() != null) {
                    showFansLevelImage();
                    step3Container.setVisibility(View.GONE);
                    step4Container.setVisibility(View.VISIBLE);
                } else {
                    ProductNameReporter.reportProductNameCleared("u_novice_guide_click");
                    dismiss();
                }
                break;
            case R.id.iv_i_know_step1:
                if (circleRule != null) {
                    if (QuestionsOrReward.REWARD_TYPE_1 == circleRule.getReward_coin_type()) {
                        step1Container.setVisibility(View.GONE);
                        step2Container.setVisibility(View.VISIBLE);
                    } else {
                        // Top and bottom copies are re-read just before step 3 appears, so it
                        // shows the latest snapshots rather than those taken at setup.
                        refreshLiveImages();
                        step1Container.setVisibility(View.GONE);
                        step3Container.setVisibility(View.VISIBLE);
                    }
                } else {
                    refreshLiveImages();
                    step1Container.setVisibility(View.GONE);
                    step3Container.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_i_know_step2:
                // Same refresh as on the step-1 path, so step 3 gets fresh snapshots whichever way
                // it is reached.
                refreshLiveImages();
                step2Container.setVisibility(View.GONE);
                step3Container.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_i_know_step3:
                ProductNameReporter.reportProductNameCleared("u_novice_guide_click");
                dismiss();
                break;
        }
    }

    /**
     * A null copy is skipped, and the image set earlier stays.
     */
    private void refreshLiveImages() {
        if (audienceActivity.getTopIVCopyBitmap() != null) {
            topImage.setImageBitmap(audienceActivity.getTopIVCopyBitmap());
        }
        if (audienceActivity.getBottomIVCopyBitmap() != null)  {
            bottomImage.setImageBitmap(audienceActivity.getBottomIVCopyBitmap());
        }
    }

    private void showFansLevelImage() {
        fansLevelImage.setImageBitmap(audienceActivity.getFansLevelBitmap());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes so the live circle widget stops updating this fragment's image after it is
        // destroyed.
        if (audienceActivity != null && audienceActivity.getLiveCircleWindowView() != null) {
            audienceActivity.getLiveCircleWindowView().removeProgressListener(circleWindowListener);
        }
    }

    /**
     * Optional callback, invoked after the fragment's own dismiss handling in onDismiss.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
