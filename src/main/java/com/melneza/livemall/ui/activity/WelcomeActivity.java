package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.WelcomePageData;
import com.melneza.livemall.packages.InstalledAppsUploader;
import com.melneza.livemall.share.ShareUtil;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.ui.fragment.WelcomeFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.google.gson.Gson;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

public class WelcomeActivity extends BaseActivity  implements View.OnClickListener {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView skipView;
    private TextView experienceView;
    private ArrayList<Fragment> fragments;
    private TabFragmentPagerAdapter pagerAdapter;
    private ConfirmDialog dialog;
    private boolean launched;
    private WelcomePageData welcomePageData;
    private CountDownTimer countDownTimer;

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    public String getPageId() {
        return "p_welcome";
    }

    @Override
    protected boolean shouldPostEvent77() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent78() {
        return false;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When another activity of this task is already on top, a launcher-icon start would stack
        // a second welcome screen over the running app, so it closes itself and the existing task
        // is shown as it was.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_welcome);
        findViews();
        bindListeners();
        fetchWelcomePageData();
        InstalledAppsUploader.getInstance().uploadInstalledApps(getPackageManager());
        // Read before markInstalled below, because setupPages branches on launched: false gives
        // the three-page first-install guide, true gives the single splash image.
        launched = UserAccount.getInstance().isInstalled();
        if (!launched) {
            reportInstall();
            UserAccount.getInstance().markInstalled();
            // Pages for a first install are built only when this dialog is dismissed.
            showPrivacyDialog();
        } else {
            setupPages();
        }
    }

    private void bindListeners() {
        skipView.setOnClickListener(this);
        experienceView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three first-install pages, so the experience button
                // appears only there.
                if (position == 2) experienceView.setVisibility(View.VISIBLE);
                else experienceView.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The response is only cached for the next launch; this launch reads whatever an earlier run
     * stored. On failure the old cache stays.
     */
    private void fetchWelcomePageData() {
        UserAccount.getInstance().reloadUserSafely();
        ApiClient.getInstance().create(LiveMallApi.class).getSplashScreen().enqueue(new NetDataCallback<WelcomePageData>() {
            @Override
            protected void success(WelcomePageData data) {
                cacheWelcomePageData(data);
            }

            @Override
            protected void fail(int code, String msg) {

            }

            protected void cacheWelcomePageData(WelcomePageData data){
                try {
                    if (data != null) {
                        // Same file and key that setupPages reads, stored as Gson JSON of
                        // WelcomePageData.
                        PreferenceUtils.putString("file_system_data", "key_system_welcome_page_data", new Gson().toJson(data));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indica_welcome);
        skipView = (TextView) findViewById(R.id.tv_skip);
        experienceView = (TextView) findViewById(R.id.tv_experience);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     *  初始化首次安装的启动页或非首次启动使用的启动页
     */
    private void setupPages() {
        fragments = new ArrayList<>();
        if (!launched) {
            //初始化首次安装后用到的启动页
            magicIndicator.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
            int i = 0;
            WelcomeFragment fragment;
            Bundle bundle;
            while (i < 3) {
                fragment = new WelcomeFragment();
                bundle = new Bundle();
                // Here img_url carries the page index as a string ("0", "1", "2"), not an image
                // address as in the splash branch.
                bundle.putString("img_url", i + "");
                fragment.setArguments(bundle);
                fragments.add(fragment);
                i++;
            }
        } else {
            String welcomeImgConfig = PreferenceUtils.getString("file_system_data", "key_system_welcome_page_data", "");
            String defaultConfig = "{\n" +
                    "    \"countdown\": 3,\n" +
                    "    \"launch_image\": \"http://images.example/shop_social/launch/%E5%90%AF%E5%8A%A8%E9%A1%B5.png\"\n" +
                    "}";
            // An empty cache, as on the first run after install, falls back to the built-in config
            // with a 3 second countdown.
            String dataStr = TextUtils.isEmpty(welcomeImgConfig) ? defaultConfig : welcomeImgConfig;
            try {
                welcomePageData = new Gson().fromJson(dataStr, WelcomePageData.class);
            } catch (Exception e) {
            }
            // If parsing fails, welcomePageData stays null, no page is added, and MainActivity
            // opens after a fixed 3 s.
            if (null != welcomePageData) {
                magicIndicator.setVisibility(View.GONE);
                skipView.setVisibility(View.VISIBLE);
                WelcomeFragment fragment = new WelcomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("img_url", welcomePageData.launch_image);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                startCountdown(welcomePageData.countdown);
            } else {
                startAppDelayed();
            }
        }
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        // Keeps every page alive, at most 3 here, so swiping back does not rebuild fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // The dot indicator is used only with several pages; the single splash page shows the skip
        // countdown instead.
        if (fragments.size() > 1) {
            setupMagicIndicator();
        }
    }

    private void startAppDelayed() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                startApp();
            }
        }, 3000);
    }

    private void startCountdown(int countdown) {
        // A zero or negative countdown from the config skips the splash at once.
        if (countdown <= 0) {
            startApp();
            return;
        }
        // Only one timer may run, otherwise two onFinish calls would each start MainActivity.
        cancelCountdown();
        // One extra second is added to the length, e.g. countdown 3 gives a 4000 ms timer ticking
        // every 1000 ms, and the skip label shows the whole seconds left.
        countDownTimer = new CountDownTimer((countdown + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                if (skipView != null) {
                    skipView.setText("跳过" + seconds + "s");
                }
            }

            @Override
            public void onFinish() {
                startApp();
            }
        };
        countDownTimer.start();
    }

    public void startApp() {
        // Reached from the timer, the skip and experience buttons and the delayed runnable, so the
        // timer is stopped first to keep it from calling in again after a click.
        cancelCountdown();
        if (!activityAlive) {
            return;
        }
        // Opened from a chat notification. A single message opens MainActivity with the sender's
        // account, nickname and avatar; with more messages the screen just closes without opening
        // MainActivity.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (messages != null && messages.size() <= 1) {
                IMMessage message = messages.get(0);
                String account = message.getSessionId();
                String nickName = MessageHelper.getNickNameFromRemoteExt(message);
                String avatarUrl = MessageHelper.getAvatarImageFromRemoteExt(message);
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra("nick_name", nickName);
                mainIntent.putExtra("account", account);
                mainIntent.putExtra("avatar_url", avatarUrl);
                startActivity(mainIntent);
                finish();
            } else {
                finish();
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons leave the welcome screen the same way as the timer's end.
        switch (view.getId()) {
            case R.id.tv_experience:
            case R.id.tv_skip:
                startApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onFinish cannot open MainActivity after this screen is gone.
        cancelCountdown();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at 3 to match the first-install pages, the only case in which the
                // indicator is set up.
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                DummyPagerTitleView simplePagerTitleView = new DummyPagerTitleView(context);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for this device.
                indicator.setLineHeight(UIUtil.dip2px(context, 5.0d));
                indicator.setLineWidth(UIUtil.dip2px(context, 33.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.5));
                indicator.setColors(getResources().getColor(R.color.color_F75658));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void reportInstall() {
        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, null);
        // Sent with an empty product name.
        params.put("product_name", "");
        // Sent only once per install, because markInstalled is called right after it in onCreate.
        EventTracker.logEvent("u_install", params);
    }

    private void showPrivacyDialog() {
        String content = getResources().getString(R.string.info_protected_desc);
        String contentByApp = getResources().getString(R.string.info_protected_desc2_app);
        dialog = new ConfirmDialog.Builder()
                .setContent(content + contentByApp)
                .setConfirmText("我知道了")
                .setTitle("个人信息保护指引")
                .setCancelVisible(false)
                .create(this);
        TextView contentView = (TextView) dialog.findViewById(R.id.dialog_content);
        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        contentView.setLineSpacing(0, 1.2f);
        // Link matching starts at content.length(), so only the two link texts inside the second
        // string become clickable.
        ShareUtil.applyClickableSpans(contentView, content + contentByApp, content.length(), new String[]{"隐私政策", "用户服务协议"},
                getResources().getColor(R.color.color_F75658),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(WelcomeActivity.this, X5WebViewActivity.class)
                                .putExtra("url", getResources().getString(R.string.app_privacy_policy_url)));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(WelcomeActivity.this, X5WebViewActivity.class)
                                .putExtra("url", getResources().getString(R.string.app_service_agreement_url)));
                    }
                });
        // Touching outside does nothing and the cancel button is hidden, so confirming is the
        // intended way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // 确认后关闭弹窗，关闭时初始化启动页
                dialog.dismiss();
            }
        });
        // Any dismissal, confirm or otherwise, goes on to build the first-install pages.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setupPages();
            }
        });
        dialog.show();
    }
}
