package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.entity.SuperPromoterSignUp;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.ui.custom.InviteQuestionnaireWindowView;
import com.melneza.livemall.ui.custom.SuperPromoterProgressWindowView;
import com.melneza.livemall.ui.fragment.SuperPromoterFragment;
import com.melneza.livemall.ui.fragment.SuperPromoterProgressFragment;
import com.melneza.livemall.ui.fragment.SuperPromoterProgressTwoFragment;
import com.melneza.livemall.ui.fragment.SuperPromoterSignUpFragment;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.ScreenText;
import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;
import com.netease.nim.uikit.common.media.model.GLImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rights, notices and progress show (a tap on the main screen's progress window opens both periods, or a first period's one task); sign-up jumps where the backend says; materials are
 * uploaded and submitted, or the task deleted; the questionnaire window is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperPromoterJobTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MyRightsActivity openRights() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRightsActivity.class);
        intent.putExtra("room_id", "r7");
        intent.putExtra("position", "banner");
        return Robolectric.buildActivity(MyRightsActivity.class, intent).setup().get();
    }

    private static FragmentActivity host() {
        return Robolectric.buildActivity(TestAdActivity.class).setup().get();
    }

    private static SuperPromoterProgressData progress(String title, String recordId) {
        SuperPromoterProgressData data = new SuperPromoterProgressData();
        data.title = title;
        data.sp_task_review_record_id = recordId;
        data.base_salary = "3000";
        data.deducted_salary = "500";
        data.gmv = "1200";
        data.gmv_target = "5000";
        data.gmv_rate = 24;
        data.task_status = 2;
        data.task_status_desc = "未达标";
        data.show_no_hint = true;
        return data;
    }

    @Test
    public void rightsShowWhatTheBackendGives() {
        rule.ok("GET", API, "/v1/super_promoter/my_right", "{"
                + "\"base_salary_rights\":{\"title\":\"报名拿底薪\",\"base_salary\":\"3000\",\"can_sign_up\":true,\"level\":2},"
                + "\"promotion_amount_rights\":{\"title\":\"高额佣金\",\"content\":\"分享得20%佣金@20%\",\"rights_time_left\":\"3天\","
                + "\"button\":{\"can_click\":true,\"content\":\"去分享\"}},"
                + "\"rights_info_list\":{\"title\":\"权益\",\"rights_list\":[{\"title\":\"专属客服\",\"content\":\"一对一\",\"owned\":true}]}}");
        MyRightsActivity activity = openRights();
        View root = activity.getWindow().getDecorView();

        BackendRule.await(() -> "高额佣金".equals(text(root, R.id.tv_share_commission_title)));
        assertEquals("报名拿底薪", text(root, R.id.tv_rights_title));
        assertEquals("2级底薪      底薪3000元", text(root, R.id.tv_base_salary_title));
        assertEquals("分享得20%佣金", text(root, R.id.tv_share_commission_desc));
        assertEquals("权益剩余时间：3天", text(root, R.id.tv_commission_remain_time));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_cash_reward).getVisibility());
        RecyclerView rights = activity.findViewById(R.id.crv_super_promoter_rights);
        BackendRule.await(() -> rights.getChildCount() == 1);
        assertEquals("专属客服", text(rights.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void noticesListThePromotersAndOpenTheirChat() {
        rule.ok("GET", API, "/v1/super_promoter/notify_list", "{\"last_id\":\"n2\",\"notify_list\":["
                + "{\"user_id\":\"u1\",\"accid\":\"acc1\",\"nick_name\":\"小美\",\"desc\":\"报名了超推\",\"ts\":1600000000,\"msg_id\":\"m1\"}]}");
        FragmentActivity activity = host();
        SuperPromoterFragment notices = new SuperPromoterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        notices.setUserVisibleHint(true); // the pager shows the tab

        RecyclerView list = notices.getView().findViewById(R.id.rv_super_promoters);
        BackendRule.await(() -> list.getChildCount() == 1);
        assertEquals("小美", text(list.getChildAt(0), R.id.tv_nickname));
        assertEquals("报名了超推", text(list.getChildAt(0), R.id.tv_message));
        assertEquals(View.GONE, notices.getView().findViewById(R.id.rl_not_super_promoter).getVisibility());

        list.getChildAt(0).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("acc1", chat.getStringExtra("account"));
    }

    @Test
    public void progressShowsAndItsHintCanBeSwitchedOff() {
        rule.ok("POST", API, "/v1/super_promoter/task_no_hint", "{}");
        FragmentActivity activity = host();
        SuperPromoterProgressFragment dialog = SuperPromoterProgressFragment.show(activity, null, progress("第一阶段", "rec5"), false);
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();

        assertEquals("第一阶段", text(root, R.id.tv_title));
        assertEquals("3000元-500元", text(root, R.id.tv_base_salary));
        assertEquals("/5000元", text(root, R.id.tv_total_deal));
        assertEquals("24%", text(root, R.id.tv_deal_progress_percent));
        assertEquals("未达标", text(root, R.id.tv_result_state));

        root.findViewById(R.id.rl_not_show).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/super_promoter/task_no_hint") != null);
        assertTrue(rule.backend.lastRequest("/v1/super_promoter/task_no_hint").body.contains("\"sp_task_review_record_id\":\"rec5\""));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SuperPromoterProgressF"));
    }

    private MainActivity tapTheProgressWindow(SuperPromoterProgressData... tasks) {
        FloatWindowManager.getInstance().dismissViewsOfType(SuperPromoterProgressWindowView.class); // an app singleton: a fresh window
        rule.ok("GET", API, "/v1/super_promoter/task_progress_info", "{\"open\":true,\"task_list\":" + new Gson().toJson(tasks) + "}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BackendRule.await(() -> FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class) != null);
        View window = FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aTapOnTheProgressWindowShowsBothPeriodsAsTaskCards() {
        MainActivity activity = tapTheProgressWindow(progress("本期任务", "rec1"), progress("上期任务", "rec0"));
        SuperPromoterProgressTwoFragment dialog = (SuperPromoterProgressTwoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SuperPromoterProgressF");
        View root = dialog.getView();
        BackendRule.await(() -> ScreenText.find(root, "本期任务") != null);
        assertTrue(ScreenText.of(root).contains("当前底薪"));
        assertTrue(ScreenText.of(root).contains("上期底薪"));

        View card = dialog.getChildFragmentManager().getFragments().get(0).getView();
        card.findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SuperPromoterProgressF"));
    }

    @Test
    public void aTapOnTheProgressWindowInTheFirstPeriodShowsItsTask() {
        View root = ((SuperPromoterProgressFragment) tapTheProgressWindow(progress("第一阶段", "rec1"))
                .getSupportFragmentManager().findFragmentByTag("SuperPromoterProgressF")).getView();
        assertEquals("第一阶段", text(root, R.id.tv_title));
        assertEquals("24%", text(root, R.id.tv_deal_progress_percent));
    }

    @Test
    public void signingUpOnTheRightsOpensTheChatTheBackendNames() {
        rule.ok("GET", API, "/v1/super_promoter/my_right", "{\"base_salary_rights\":{\"title\":\"报名拿底薪\",\"base_salary\":\"3000\",\"can_sign_up\":true,\"level\":1}}");
        rule.ok("POST", API, "/v1/super_promoter/click", "{\"user_id\":\"u9\",\"accid\":\"head9\",\"nick_name\":\"团长\"}");
        MyRightsActivity activity = openRights();
        BackendRule.await(() -> activity.findViewById(R.id.tv_sign_up).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_sign_up).performClick();

        ShadowActivity shadow = shadowOf(activity);
        BackendRule.await(() -> shadow.peekNextStartedActivity() != null);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("head9", chat.getStringExtra("account"));
        assertEquals("团长", chat.getStringExtra("nick_name"));
        assertTrue(rule.backend.lastRequest("/v1/super_promoter/click").url.contains("room_id=r7"));
    }

    @Test
    public void signUpDialogOpensTheChatTheBackendNames() {
        rule.ok("POST", API, "/v1/super_promoter/click", "{\"user_id\":\"u3\",\"accid\":\"head3\",\"nick_name\":\"小王\"}");
        FragmentActivity activity = host();
        SuperPromoterSignUp signUp = new SuperPromoterSignUp();
        signUp.room_id = 88;
        signUp.desc = "报名领3000元底薪";
        signUp.desc_red_str = new String[]{"3000"};
        signUp.button_content = "立即报名";
        signUp.sp_status_desc = "未报名";
        SuperPromoterSignUpFragment dialog = new SuperPromoterSignUpFragment();
        Bundle args = new Bundle();
        args.putSerializable("super_promoter_sign_up", signUp);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "sign_up");
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        assertEquals("报名领3000元底薪", text(root, R.id.tv_title));
        assertEquals("未报名", text(root, R.id.current_task_status));

        root.findViewById(R.id.tv_sign_up).performClick();

        ShadowActivity shadow = shadowOf(activity);
        BackendRule.await(() -> shadow.peekNextStartedActivity() != null);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("head3", chat.getStringExtra("account"));
        assertTrue(rule.backend.lastRequest("/v1/super_promoter/click").url.contains("room_id=88"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sign_up"));
    }

    private SubmitPromoterMaterialActivity openMaterials() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        rule.ok("GET", API, "/v1/super_promoter/task", "{\"title\":\"上传推广截图\",\"title_red_list\":[\"截图\"],"
                + "\"desc\":\"截图需含订单\",\"desc_red_list\":[\"订单\"],\"img_ex\":\"http://images.example/ex.jpg\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitPromoterMaterialActivity.class);
        intent.putExtra("team_head_id", "h1");
        SubmitPromoterMaterialActivity activity = Robolectric.buildActivity(SubmitPromoterMaterialActivity.class, intent).setup().get();
        BackendRule.await(() -> "上传推广截图".equals(text(activity.getWindow().getDecorView(), R.id.tv_title)));
        return activity;
    }

    @Test
    public void aPickedPictureIsUploadedAndSubmitted() throws IOException {
        rule.ok("POST", API, "/v1/base/upload_file", "{\"file_type\":\"sp_material\",\"file_url\":\"http://files.example/m1.jpg\"}");
        rule.ok("POST", API, "/v1/super_promoter/materials", "{}");
        SubmitPromoterMaterialActivity activity = openMaterials();
        assertEquals("截图需含订单", text(activity.getWindow().getDecorView(), R.id.tv_desc));
        assertFalse(activity.findViewById(R.id.tv_submit).isEnabled());

        activity.findViewById(R.id.tv_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        Intent picked = new Intent();
        picked.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(GLImage.of(picture))));
        picked.putExtra(ImagePicker.EXTRA_IS_ORIGINAL, false);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        View loading = ((android.view.ViewGroup) activity.findViewById(R.id.fl_container)).getChildAt(0);
        BackendRule.await(() -> rule.backend.lastRequest("/v1/base/upload_file") != null && loading.getVisibility() != View.VISIBLE);
        assertTrue(rule.backend.lastRequest("/v1/base/upload_file").body.contains("sp_material"));
        assertTrue(activity.findViewById(R.id.tv_submit).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_add).getVisibility());

        activity.findViewById(R.id.tv_submit).performClick();
        BackendRule.await(activity::isFinishing);
        BackendStub.Request submit = rule.backend.lastRequest("/v1/super_promoter/materials");
        assertTrue(submit.body.contains("\"group_head\":\"h1\""));
        assertTrue(submit.body.contains("\"material_image\":\"http://files.example/m1.jpg\""));
    }

    @Test
    public void theTaskIsDeletedAfterConfirming() {
        rule.ok("DELETE", API, "/v1/super_promoter/task", "{}");
        SubmitPromoterMaterialActivity activity = openMaterials();

        activity.findViewById(R.id.tv_re_select).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ensure).performClick();

        BackendRule.await(activity::isFinishing);
        BackendStub.Request delete = rule.backend.lastRequest("/v1/super_promoter/task?");
        assertEquals("DELETE", delete.method);
        assertTrue(delete.url.contains("group_head=h1"));
    }

    @Test
    public void theQuestionnaireWindowIsHiddenAfterConfirmingClose() {
        rule.ok("POST", API, "/v1/super_promoter/not_show", "{}");
        FragmentActivity activity = host();
        InviteQuestionnaireWindowView window = new InviteQuestionnaireWindowView(activity, "http://h5.example/q", "http://images.example/cash.png");
        FloatWindowManager.getInstance().replaceView(window);
        assertTrue(FloatWindowManager.getInstance().showByType(activity, InviteQuestionnaireWindowView.class, 0, 0));
        ShadowLooper.idleMainLooper();
        assertNotNull(window.getWindowToken());

        window.findViewById(R.id.close).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_sure_close).performClick();

        BackendRule.await(() -> FloatWindowManager.getInstance().findView(InviteQuestionnaireWindowView.class) == null);
        assertNull(window.getWindowToken());
    }
}
