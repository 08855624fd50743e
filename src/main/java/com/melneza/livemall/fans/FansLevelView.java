/*
 * Shows a fan-level widget: a level icon, a gift-count icon, a charge bar for the next gift and a
 * striped intimacy bar. initData fills all of it from a LightStickInfoBean. updateGiftCount,
 * updateChargeProgress and updateIntimacyProgress later refresh single parts. The gift count
 * decides which count icon shows, whether the charge bar and its background are visible, and
 * whether the background takes taps; a tap sends a gift through FansLevelUtil.instance.
 */
package com.melneza.livemall.fans;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.LightStickInfoBean;
import com.melneza.livemall.fans.fanslevelprogress.StripeProgressBar;

import java.math.BigDecimal;

public class FansLevelView extends FrameLayout {

    /**
     * Charge bar whose max is the bean's space_time and whose progress is the charge time already
     * elapsed.
     */
    private GiftProgress giftProgress;
    private View progress_bg_v;
    private StripeProgressBar stripeProgressBar;
    private ImageView level_icon;
    private ImageView count_icon;
    private View bg;
    /**
     * Number of gifts ready to send; updateCountIv handles 0 to 3 and leaves the views unchanged
     * for any other value.
     */
    private int giftCount = 0;
    private int maxProgress;
    private int maxCount;

    public ImageView getLevel_icon() {
        return level_icon;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public FansLevelView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FansLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FansLevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_fans_level_view, this);
        giftProgress = findViewById(R.id.gift_progress);
        progress_bg_v = findViewById(R.id.progress_bg_v);
        stripeProgressBar = findViewById(R.id.level_progress);
        level_icon = findViewById(R.id.level_icon);
        count_icon = findViewById(R.id.count_icon);
        bg = findViewById(R.id.bg);
        // Tapping stays off until updateCountIv sees at least one gift.
        bg.setEnabled(false);
        bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that UiUtils.isFastClick reports as coming too soon after the
                // previous one.
                if (UiUtils.isFastClick()) return;
                FansLevelUtil.instance.sendGift();
            }
        });
    }

    public void updateChargeProgress(int progress) {
        if(giftProgress != null) {
            // Progress is read against the max that initData set from space_time.
            giftProgress.setProgress(progress);
        }
    }

    public void updateIntimacyProgress(Double total) {
        if (stripeProgressBar != null) {
            // total is scaled to a percentage against the fixed max of 100: 0.375 becomes 37.5,
            // and intValue truncates it to 37.
            BigDecimal bigDecimal = BigDecimal.valueOf(total).multiply(BigDecimal.valueOf(100));
            stripeProgressBar.setProgress(bigDecimal.intValue());
            stripeProgressBar.setMax(100);
        }
    }

    public void initData(LightStickInfoBean bean, String levelIconUrl, double progress) {
        updateLevelIcon(levelIconUrl);
        maxProgress = bean.space_time;
        maxCount = bean.count_limit;
        giftProgress.setMax(maxProgress);
        giftCount = bean.count;
        updateCountIv();
        // Elapsed charge time is space_time minus charge_remain_time, floored at 0: with 60 and 20
        // the bar shows 40 of 60, with 60 and 70 it shows 0.
        if(bean.space_time - bean.charge_remain_time >= 0) {
            giftProgress.setProgress(bean.space_time - bean.charge_remain_time);
        }else {
            giftProgress.setProgress(0);
        }
        updateIntimacyProgress(progress);
    }

    public void updateLevelIcon(String levelIconUrl) {
        // An empty URL keeps whatever icon is already shown.
        if(StringUtils.isNotEmpty(levelIconUrl)) {
            ImageLoaderUtil.loadImageTransformed(level_icon, levelIconUrl, 4, R.drawable.fans_level_default);
        }
    }


    public void updateGiftCount(int count) {
        this.giftCount = count;
        updateCountIv();
    }

    private void updateCountIv() {
        // Counts 1 and 2 show the charge bar without its background, 3 hides the charge bar, and 0
        // shows bar and background and turns tapping off.
        if(giftCount == 1) {
            count_icon.setImageResource(R.drawable.one_icon);
            giftProgress.setVisibility(VISIBLE);
            progress_bg_v.setVisibility(GONE);
            bg.setEnabled(true);
        }else if(giftCount == 2) {
            count_icon.setImageResource(R.drawable.two_icon);
            giftProgress.setVisibility(VISIBLE);
            progress_bg_v.setVisibility(GONE);
            bg.setEnabled(true);
        }else if(giftCount == 3) {
            count_icon.setImageResource(R.drawable.three_icon);
            giftProgress.setVisibility(GONE);
            progress_bg_v.setVisibility(GONE);
            bg.setEnabled(true);
        }else if(giftCount == 0) {
            count_icon.setImageResource(R.drawable.zero_icon);
            giftProgress.setVisibility(VISIBLE);
            progress_bg_v.setVisibility(VISIBLE);
            bg.setEnabled(false);
        }
    }

}
