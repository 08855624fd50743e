package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.retrofithttp.net.entity.RedEnvelopeWindowInfo;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-user and today's task tabs list what the backend gives (today's scrolls to its last task); a task button does its
 * action.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyTasksActivityTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int rows(View root, int listId) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return ((RecyclerView) root.findViewById(listId)).getChildCount();
    }

    @Test
    public void listsNewUserAndTodayTasksAndStartsEarning() {
        RedEnvelopeWindowInfo info = new RedEnvelopeWindowInfo();
        info.show_new_user_task = 1;
        info.show_today_task = 1;
        FloatWindowManager.getInstance().updateRedEnvelope(info);
        rule.ok("GET", API, "/v1/task/new_user_task_list", "{\"title\":\"新人福利\",\"title2\":\"完成得现金\",\"button_desc\":\"去看直播\","
                + "\"task_list\":[{\"task_id\":\"n1\",\"desc\":\"首次分享\",\"cash_desc\":\"+0.5元\",\"status\":0}]}");
        rule.ok("GET", API, "/v1/task/today_task", "{\"page_head\":{\"content_1\":\"今日赚钱\",\"button_content\":\"立马赚钱\",\"source\":\"task\"},"
                + "\"task_list\":[" + String.join(",", Collections.nCopies(3, "{\"name\":\"分享3次\",\"desc\":\"分享商品\",\"reward_list\":[{\"amount\":\"10\",\"unit\":\"金币\",\"title\":\"奖励\"}]}"))
                + ",{\"name\":\"第四个\"}]}");
        MakeMoneyTasksActivity activity = Robolectric.buildActivity(MakeMoneyTasksActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        BackendRule.await(() -> rows(root, R.id.rv_newer_task_list) == 1);
        assertEquals("新人福利", text(root, R.id.newer_task_title));
        assertEquals("首次分享", text(((RecyclerView) root.findViewById(R.id.rv_newer_task_list)).getChildAt(0), R.id.tv_desc));

        ((ViewPager) activity.findViewById(R.id.viewpager_orders)).setCurrentItem(1, false);
        BackendRule.await(() -> rows(root, R.id.rv_today_tasks) == 4);
        RecyclerView tasks = root.findViewById(R.id.rv_today_tasks);
        assertEquals("分享3次", text(tasks.getChildAt(0), R.id.tv_name));
        View fourth = tasks.getChildAt(3);
        assertFalse(fourth.getGlobalVisibleRect(new Rect()));
        ((NestedScrollView) tasks.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(fourth.getGlobalVisibleRect(new Rect()));
        assertEquals("第四个", text(fourth, R.id.tv_name));

        root.findViewById(R.id.tv_make_money).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpreadGoodsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withNoTaskTabTheScreenCloses() {
        FloatWindowManager.getInstance().updateRedEnvelope(new RedEnvelopeWindowInfo());
        MakeMoneyTasksActivity activity = Robolectric.buildActivity(MakeMoneyTasksActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
