package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.ChatScreens;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static com.melneza.livemall.ui.activity.ChatScreens.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The group head marks each homework picture by problem tag (or as right) and sends the
 * correction; the student reads the result; pictures can be looked through.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectHomeworkPicActivityTest {

    private static final String PROBLEMS = "/v1/user/promote_problem_list";
    private static final String HOMEWORK = "/v1/user/homework";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void serveTags() {
        ChatScreens.logInAs("u-head", "acc-head", "团长", true);
        rule.ok("GET", "backend.example", PROBLEMS, "{\"problem_list\":["
                + "{\"title\":\"没链接\",\"desc\":\"请附上商品链接\"},{\"title\":\"没图片\",\"desc\":\"请附上商品图片\"}]}");
        rule.ok("PUT", "backend.example", HOMEWORK, "{}");
    }

    private Activity correct(String... images) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorrectHomeworkPicActivity.class);
        intent.putExtra("images", new ArrayList<>(Arrays.asList(images)));
        intent.putExtra("current_position", 0);
        intent.putExtra("to_user_id", "u-stu");
        Activity activity = Robolectric.buildActivity(CorrectHomeworkPicActivity.class, intent).setup().get();
        settle(() -> shownText(activity.findViewById(R.id.home_work_problems), "没图片") != null);
        return activity;
    }

    private static void tapTag(Activity activity, String title) {
        shownText(activity.findViewById(R.id.home_work_problems), title).performClick();
    }

    private JSONArray sentResult(Activity activity) {
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        settle(() -> rule.backend.lastRequest(HOMEWORK) != null);
        BackendStub.Request put = rule.backend.lastRequest(HOMEWORK);
        assertEquals("PUT", put.method);
        JSONObject body = JSON.parseObject(put.body);
        assertEquals("u-stu", body.getString("to_user_id"));
        return body.getJSONArray("result");
    }

    @Test
    public void teacherMarksProblemsByTagAndSendsTheCorrection() {
        Activity activity = correct("http://images.example/a.jpg", "http://images.example/b.jpg",
                "http://images.example/c.jpg");
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.pic_num)).getText().toString());

        tapTag(activity, "没图片");
        tapTag(activity, "没链接");
        JSONArray result = sentResult(activity);

        settle(activity::isFinishing);
        assertEquals(3, result.size());
        JSONObject first = result.getJSONObject(0);
        assertEquals("http://images.example/a.jpg", first.getString("image"));
        assertEquals(1, first.getIntValue("type"));
        // Sent in the fixed order of the known problems: link (2) before picture (3).
        JSONArray problems = first.getJSONArray("problems");
        assertEquals(2, problems.size());
        assertEquals("没链接", problems.getJSONObject(0).getString("title"));
        assertEquals("没图片", problems.getJSONObject(1).getString("title"));
        assertEquals(0, result.getJSONObject(1).getIntValue("type"));
        assertEquals(0, result.getJSONObject(2).getIntValue("type"));
    }

    @Test
    public void noProblemMarksThePictureRightAndMovesOn() {
        Activity activity = correct("http://images.example/a.jpg", "http://images.example/b.jpg",
                "http://images.example/c.jpg");
        tapTag(activity, "没链接");

        activity.findViewById(R.id.correct_no_problem).performClick();

        settle(() -> "2/3".equals(((TextView) activity.findViewById(R.id.pic_num)).getText().toString()));
        JSONObject first = sentResult(activity).getJSONObject(0);
        assertEquals(2, first.getIntValue("type"));
        assertEquals(0, first.getJSONArray("problems").size());
    }

    @Test
    public void unmarkingTheLastProblemLeavesThePictureUnmarked() {
        Activity activity = correct("http://images.example/a.jpg", "http://images.example/b.jpg",
                "http://images.example/c.jpg");

        tapTag(activity, "没链接");
        tapTag(activity, "没链接");

        JSONObject first = sentResult(activity).getJSONObject(0);
        assertEquals(0, first.getIntValue("type"));
        assertEquals(0, first.getJSONArray("problems").size());
    }

    @Test
    public void refusedCorrectionKeepsTheScreenOpen() {
        rule.backend.put("PUT", "backend.example", HOMEWORK, "{\"code\":0,\"msg\":\"稍后再试\",\"data\":null}");
        Activity activity = correct("http://images.example/a.jpg");
        tapTag(activity, "没链接");

        sentResult(activity);

        settle(() -> true);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void studentReadsTheSuggestionsForEachPicture() {
        HomeWorkStatusBean wrong = JSON.parseObject("{\"image\":\"http://images.example/a.jpg\",\"type\":1,"
                + "\"problems\":[{\"title\":\"没链接\",\"desc\":\"请附上商品链接\"},{\"title\":\"没图片\",\"desc\":\"请附上商品图片\"}]}",
                HomeWorkStatusBean.class);
        HomeWorkStatusBean right = JSON.parseObject("{\"image\":\"http://images.example/b.jpg\",\"type\":2}",
                HomeWorkStatusBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorrectHomeworkPicResultActivity.class);
        intent.putExtra("images", new ArrayList<>(Arrays.asList(wrong, right)));
        intent.putExtra("current_position", 0);
        Activity activity = Robolectric.buildActivity(CorrectHomeworkPicResultActivity.class, intent).setup().get();

        TextView problem = activity.findViewById(R.id.home_work_pic_problem);
        assertEquals(View.VISIBLE, problem.getVisibility());
        assertEquals("团长给您的建议如下：\n1.请附上商品链接\n2.请附上商品图片\n", problem.getText().toString());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.pic_num)).getText().toString());

        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.home_work_pic_banner)).setCurrentItem(1);

        settle(() -> "2/2".equals(((TextView) activity.findViewById(R.id.pic_num)).getText().toString()));
        assertEquals("恭喜，您分享商品的方法正确，继续加油哦~", problem.getText().toString());
    }

    @Test
    public void submittedPicturesCanBeLookedThrough() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchHomeworkPicActivity.class);
        intent.putExtra("images", new ArrayList<>(Arrays.asList("http://images.example/a.jpg",
                "http://images.example/b.jpg", "http://images.example/c.jpg")));
        intent.putExtra("current_position", 2);
        Activity activity = Robolectric.buildActivity(WatchHomeworkPicActivity.class, intent).setup().get();
        TextView number = activity.findViewById(R.id.pic_num);
        assertEquals("3/3", number.getText().toString());

        activity.findViewById(R.id.back).performClick();

        assertTrue(activity.isFinishing());
    }
}
