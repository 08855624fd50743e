package com.melneza.livemall.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.TestAdActivity;
import com.melneza.testing.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main screen shows the daily task, which is delayed or hidden; the questionnaire window's closing is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperPromoterDialogsTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestAdActivity.class).setup().get();
    }

    /** A super promoter's main screen shows today's task (once a day) from the backend's progress answer. */
    private TodayTaskDialog showTask() {
        rule.ok("GET", API, "/v1/super_promoter/task_progress_info", "{\"open\":true,\"task_list\":[{\"title\":\"本期任务\"}],"
                + "\"today_task\":{\"sp_daily_task_id\":\"t9\",\"title\":\"今日必做\",\"desc\":\"今天完成3单\",\"start_index\":0,"
                + "\"end_index\":2,\"status_desc\":\"未完成\",\"can_not_show\":true,\"delay_button_text\":\"延期一天\"}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof TodayTaskDialog);
        return (TodayTaskDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDailyTaskIsDelayedAfterConfirming() {
        rule.ok("POST", API, "/v1/super_promoter/task_delay", "{}");
        TodayTaskDialog dialog = showTask();
        assertEquals("今日必做", ((TextView) dialog.findViewById(R.id.today_task_title)).getText().toString());

        dialog.findViewById(R.id.delay_one_day).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定选择 “延期一天” 完成必做任务？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.ensure).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/super_promoter/task_delay") != null);

        assertTrue(rule.backend.lastRequest("/v1/super_promoter/task_delay").body.contains("\"sp_daily_task_id\":\"t9\""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theDailyTaskIsHiddenForGood() {
        rule.ok("POST", API, "/v1/super_promoter/not_show_today_task", "{}");
        TodayTaskDialog dialog = showTask();

        dialog.findViewById(R.id.not_show_again).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/super_promoter/not_show_today_task") != null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheQuestionnaireIsPosted() {
        rule.ok("POST", API, "/v1/super_promoter/not_show", "{}");
        CloseInviteQuestionnaireDialog dialog = new CloseInviteQuestionnaireDialog(activity);
        dialog.show();

        dialog.findViewById(R.id.tv_sure_close).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/super_promoter/not_show") != null);

        assertTrue(rule.backend.lastRequest("/v1/super_promoter/not_show").url.contains("source=sp_invite_questionnaire"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stayingOnSendsNothing() {
        CloseInviteQuestionnaireDialog dialog = new CloseInviteQuestionnaireDialog(activity);
        dialog.show();

        dialog.findViewById(R.id.tv_continue_stay).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(rule.backend.requests().isEmpty() || rule.backend.lastRequest("/v1/super_promoter/not_show") == null);
    }
}
