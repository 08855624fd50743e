/*
 * Shows a centered result dialog after a gift is sent, with a title, reward text, optional tip,
 * button label and progress bar. Either setData overload fills the views, one from separate values
 * and one from a SendLightStickResp. The close icon only dismisses, while the button asks
 * FansLevelUtil.instance for a video ad and then dismisses.
 */
package com.melneza.livemall.fans;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.SendLightStickResp;

import java.math.BigDecimal;

public class FansSendGiftResultDialog extends Dialog {

    /**
     * Only this constructor sets the transparent background and runs initView, and both setData
     * methods look up views that initView's layout provides.
     */
    public FansSendGiftResultDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    public FansSendGiftResultDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FansSendGiftResultDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        setContentView(R.layout.dialog_fans_send_gift_result);
        // Width matches the parent (-1 is MATCH_PARENT) and height wraps the content (-2 is
        // WRAP_CONTENT).
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.button_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansLevelUtil.instance.getVideoAd();
                dismiss();
            }
        });
        // Back press and outside taps do not close it, so the user leaves through the close icon
        // or the button.
        setCancelable(false);
    }


    /**
     * curCharge is drawn against maxCharge exactly as passed.
     */
    public void setData(String title, String desc, String tip, String buttonText, String progTip, int curCharge, int maxCharge) {
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.award)).setText(desc);
        // INVISIBLE rather than GONE keeps the tip's space in the layout when it is empty.
        findViewById(R.id.tip).setVisibility(StringUtils.isEmpty(tip) ? View.INVISIBLE : View.VISIBLE);
        ((TextView) findViewById(R.id.tip)).setText(tip);
        ((TextView) findViewById(R.id.button)).setText(buttonText);
        ((TextView) findViewById(R.id.progress_tip)).setText(progTip);
        ((ProgressBar) findViewById(R.id.progress)).setMax(maxCharge);
        ((ProgressBar) findViewById(R.id.progress)).setProgress(curCharge);
    }

    public void setData(SendLightStickResp bean) {
        ((TextView) findViewById(R.id.title)).setText(bean.toast);
        ((TextView) findViewById(R.id.award)).setText(bean.reward_desc);
        findViewById(R.id.tip).setVisibility(StringUtils.isEmpty(bean.intimacy_toast) ? View.INVISIBLE : View.VISIBLE);
        ((TextView) findViewById(R.id.tip)).setText(bean.intimacy_toast);
        ((TextView) findViewById(R.id.button)).setText(bean.button_content);
        ((TextView) findViewById(R.id.progress_tip)).setText(bean.lottery_draw_toast);
        // lottery_draw_rate is scaled to a percentage against a max of 100: 0.456 becomes 45.6,
        // which intValue truncates to 45.
        BigDecimal bigDecimal = BigDecimal.valueOf(bean.lottery_draw_rate).multiply(BigDecimal.valueOf(100));
        ((ProgressBar) findViewById(R.id.progress)).setMax(100);
        ((ProgressBar) findViewById(R.id.progress)).setProgress(bigDecimal.intValue());
    }

}
