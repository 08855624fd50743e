package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.util.Log;

import com.melneza.livemall.R;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The MVP example, the coordinator demo, the hot-goods copy and the hot-fix demo.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensJobTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void mvpExampleShowsTheNameOfTheUserFromTheBackend() {
        rule.ok("GET", "api.service.example", "/v1/user/info", "{\"user_id\":\"u1\",\"nick_name\":\"Mei\"}");
        // The example's presenter counts a random half of the answers as empty (no data shown), so the screen
        // is opened until an answer is shown; each opening asks the backend once.
        boolean shown = false;
        for (int i = 0; i < 30 && !shown; i++) {
            ActivityController<MvpExampleActivity> controller = Robolectric.buildActivity(MvpExampleActivity.class).setup();
            MvpExampleActivity activity = controller.get();
            BackendRule.await(() -> rule.backend.lastRequest("/v1/user/info") != null);
            shown = shownWithin(activity, "Mei", 1000);
            if (shown) {
                assertNotNull(text(activity, "mvptest"));
            }
            controller.pause().stop().destroy();
            rule.backend.clearRequests();
        }
        assertTrue(shown);
    }

    // The coordinator demo and the hot-goods copy ask the backend only from the retry of an error layout that
    // nothing shows, so opening them shows their own data and sends nothing.
    @Test
    public void coordinatorDemoShowsItsRows() {
        CoordinatorDemoActivity activity = Robolectric.buildActivity(CoordinatorDemoActivity.class).setup().get();
        settle();
        assertNotNull(text(activity, "爆款商品"));
        assertNotNull(text(activity, "我是第0个item"));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotGoodsCopyOpensWithItsTitle() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        settle();
        assertNotNull(text(activity, "爆款商品"));
        assertTrue(rule.backend.requests().isEmpty() || rule.backend.lastRequest("/v1/short/") == null);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotFixDemoReportsThatThereIsNoPatchToApply() {
        RobustDemoActivity activity = Robolectric.buildActivity(RobustDemoActivity.class).setup().get();
        assertNotNull(text(activity, "加载补丁"));

        text(activity, "加载补丁").performClick();
        BackendRule.await(() -> logged("exceptionNotify"));
        assertTrue(logged("no patch execute"));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotFixDemoTakesThePatchFromTheAppsOwnFiles() throws Exception {
        RobustDemoActivity activity = Robolectric.buildActivity(RobustDemoActivity.class).setup().get();
        File patch = new File(activity.getFilesDir(), "robust" + File.separator + "patch");
        patch.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(patch);
        out.write("PATCH".getBytes(StandardCharsets.UTF_8));
        out.close();

        text(activity, "加载补丁").performClick();
        BackendRule.await(() -> logged("onPatchApplied") || logged("exceptionNotify"));
        assertTrue(logged("stand-in applies no patch: test patch"));
        File copy = new File(activity.getCacheDir(), "robust" + File.separator + "patch");
        assertEquals("PATCH", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    private static boolean shownWithin(Activity activity, String shownText, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            if (text(activity, shownText) != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PatchExecutor")) {
            if (item.type == Log.DEBUG && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
