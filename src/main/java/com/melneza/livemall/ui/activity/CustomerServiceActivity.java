/*
 * Shows a customer service screen whose entry button reports a click event and then opens a chat
 * conversation through the Meiqia SDK. onCreate inflates its own layout and wires the back and
 * entry buttons, while the base-class hooks return empty values. startMeiqiaChat fills a visitor
 * profile map from the UserAccount singleton, builds the chat intent with it and starts it. It
 * then registers a lifecycle callback that measures how long the chat stays open. calculateAge
 * turns a yyyy-MM-dd string into whole years for that profile.
 */
package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.track.EventTracker;
import com.lannevel.baseframe.present.BasePresent;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.imageloader.MQGlideImageLoader4;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CustomerServiceActivity extends BaseActivity {
    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, while getContentViewXmlId returns 0.
        setContentView(R.layout.activity_customer_service);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_name)).setText("客服中心");
        findViewById(R.id.customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the chat opens, so it is logged even if building
                // the chat intent throws.
                ProductNameReporter.reportProductNameCleared("u_service_entrance_click");
                String MQ_KEY = "YOUR_MEIQIA_APP_KEY";
                startMeiqiaChat(CustomerServiceActivity.this, MQ_KEY);
            }
        });
    }

    /**
     * Builds the visitor profile from the current account, then opens the chat screen. The
     * listener registered afterwards logs the time from launch until the chat screen's onActivityDestroyed callback.
     */
    private void startMeiqiaChat(Activity context, String key) {
        // Sets the chat SDK's image loader before the chat screen is built, and sets it again on
        // every click.
        MQImage.setImageLoader(new MQGlideImageLoader4());

        final HashMap<String, String> map = new HashMap<>();
        // The display name falls back to the phone number when the nickname is null or when
        // StringUtils.isNotEmpty rejects it.
        map.put("name", (UserAccount.getInstance().getNickName() != null
                && StringUtils.isNotEmpty(UserAccount.getInstance().getNickName()))?
                UserAccount.getInstance().getNickName() : UserAccount.getInstance().getPhoneNumber());
        map.put("tel", UserAccount.getInstance().getPhoneNumber());
        map.put("gender", UserAccount.getInstance().getEmptyString());
        // calculateAge returns 0 for dates it cannot parse and for future dates, so the field
        // reads "0" in those cases; appending "" turns the int into a string.
        map.put("age", calculateAge(UserAccount.getInstance().getEmptyText())+"");
        // Both the email field and the customized id below come from getYid, so the visitor
        // profile and the visitor id carry the same account value.
        map.put("email", UserAccount.getInstance().getYid());

        // 启动客服对话界面的配置
        com.meiqia.meiqiasdk.util.MQIntentBuilder clientInfo = new com.meiqia.meiqiasdk.util.MQIntentBuilder(new WeakReference<>(context).get());
        // The customized id keys the visitor on getYid, and REDIRECT_GROUP selects the SDK's
        // group-redirect scheduling rule for the conversation.
        Intent chatIntent = clientInfo.setCustomizedId(UserAccount.getInstance().getYid()).setClientInfo(map)
                .setScheduleRule(com.meiqia.core.MQScheduleRule.REDIRECT_GROUP).build();

        context.startActivity(chatIntent);

        // startTime is taken after startActivity returns, so the duration counts from the launch
        // request rather than from the chat screen's creation.
        final long startTime = System.currentTimeMillis();

        // The callback is handed to MQConfig's static setter rather than kept on this activity;
        // only onActivityDestroyed does work, and the other hooks are empty.
        MQConfig.setActivityLifecycleCallback(new com.meiqia.meiqiasdk.callback.MQSimpleActivityLifecyleCallback(){
            @Override
            public void onActivityDestroyed(MQConversationActivity activity) {
                // For example, launching at 1,000,000 ms and closing at 1,095,000 ms logs a
                // duration of "95000".
                long duration = System.currentTimeMillis() - startTime;
                HashMap<String, String> map = new HashMap<>();
                map.put("duration", String.valueOf(duration));
                EventTracker.logEvent("use_mq_time", map);
                // Shuts down the SDK's chat service once the conversation screen is destroyed,
                // after the duration event has been logged.
                com.meiqia.core.MQManager.getInstance(activity).closeMeiqiaService();
            }

            @Override
            public void onActivityResumed(MQConversationActivity activity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity activity) {

            }

            @Override
            public void onActivityStarted(MQConversationActivity activity) {

            }

            @Override
            public void onActivityStopped(MQConversationActivity activity) {

            }

            @Override
            public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle savedInstanceState) {

            }
        });
    }

    /**
     * 根据年月日，计算年龄
     */
    private static int calculateAge(String date) {
        // age stays 0 unless every step succeeds; any exception, including a parse failure or a
        // null date, returns 0.
        int age = 0;
        try {
            // Parsing uses the default locale and time zone, so a string like 2000-05-20 yields
            // that date at local midnight.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date birthDay = formatter.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            Calendar cal = Calendar.getInstance();
            cal.setTime(birthDay);
            // A birth date later than now yields 0 instead of a negative age.
            if (cal.after(calendar)) {
                return 0;
            }
            // The year difference, minus one when today's day of year is earlier than the birth
            // date's. For example, years 24 apart with today on day 60 and the birth date on day
            // 150 gives 23, while equal days give 24.
            int betweenYear = calendar.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
            if (calendar.get(Calendar.DAY_OF_YEAR) < cal.get(Calendar.DAY_OF_YEAR)) {
                betweenYear = betweenYear - 1;
            }
            age = betweenYear;
        } catch (Exception e) {
            return 0;
        }
        return age;
    }
}
