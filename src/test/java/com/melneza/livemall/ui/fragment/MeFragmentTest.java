package com.melneza.livemall.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.PersonalDataActivity;
import com.melneza.testing.BackendRule;
import com.melneza.testing.ScreenText;
import com.melneza.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String TASKS = "{\"cash_balance\":1250,\"locked_cash\":50,\"coin_balance\":300,\"tasks\":["
            + "{\"type\":2,\"data_2\":{\"is_today_checked\":false,\"today_idx\":1,\"total_days\":3,\"reward_coins\":[10,20,30]}}]}";

    private MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View meTab = ScreenText.find(main.getWindow().getDecorView(), "我的");
        assertNotNull(meTab);
        meTab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void showsTheUserBalancesAndTasksAndChecksIn() {
        SignedIn.as("{\"user_id\":\"u22\",\"yid\":\"y-22\",\"nick_name\":\"Yun\"}");
        AppConfigManager.getInstance().setLiveOpen(true);
        rule.ok("GET", "api.service.example", "/v1/task/task_list", TASKS);
        rule.ok("POST", "api.service.example", "/v1/task/checkin", "{\"coins\":10,\"countdown\":3}");
        MainActivity main = openMeTab();
        View root = main.getWindow().getDecorView();
        BackendRule.await(() -> ScreenText.of(root).contains("13.0"));

        List<String> texts = ScreenText.of(root);
        assertTrue(texts.toString(), texts.contains("Yun"));
        assertTrue(texts.toString(), texts.contains("ID:u22"));
        assertTrue(texts.toString(), texts.contains("300"));
        View checkIn = root.findViewById(R.id.red_pack_signed_btn);
        assertEquals(View.VISIBLE, checkIn.getVisibility());

        checkIn.performClick();
        BackendRule.await(() -> root.findViewById(R.id.red_pack_signed_btn).getVisibility() == View.GONE);
        assertNotNull(rule.backend.lastRequest("/v1/task/checkin"));
    }

    @Test
    public void theSettingsButtonOpensSettings() {
        SignedIn.as("{\"user_id\":\"u22\",\"yid\":\"y-22\",\"nick_name\":\"Yun\"}");
        MainActivity main = openMeTab();

        main.findViewById(R.id.setting_btn).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalDataActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheTabOffersLogin() {
        SignedIn.nobody();
        MainActivity main = openMeTab();

        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_to_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_name).getVisibility());
        main.findViewById(R.id.tv_to_login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
