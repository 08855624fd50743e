package com.melneza.livemall;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.View;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.ui.activity.SpreadGoodsActivity;
import com.melneza.livemall.ui.custom.SuperPromoterProgressWindowView;
import com.melneza.livemall.ui.dialog.LoadingDialog;
import com.melneza.testing.BackendRule;
import com.melneza.testing.ScreenText;
import com.melneza.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's overlays: the enter-app popup and the super-promoter progress window as the backend
 * says, and updating from the update dialog (the tabs, the update dialogs, kick-out and the private-message
 * popup are in MainShellJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainOverlaysJobTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String API = "api.service.example";
    private static final String POPUP = "/v1/launch/popup";
    private static final String PROGRESS = "/v1/super_promoter/task_progress_info";

    @Before
    public void freshWindows() {
        // The floating-window registry is an app singleton that would outlive an earlier test's screen.
        FloatWindowManager.getInstance().dismissViewsOfType(SuperPromoterProgressWindowView.class);
    }

    @Test
    public void theEnterAppPopupShowsTheBackendsGoodsAndLeadsToMore() {
        signedInAfterTheLiveListGuide();
        rule.ok("GET", API, POPUP, "{\"title\":\"Today\",\"content\":\"Share and earn\",\"source\":\"start_pop\","
                + "\"goods_info\":{\"id\":\"g7\",\"name\":\"Tea cup\",\"rebate_count\":12,"
                + "\"goods_image_url\":\"http://images.example/cup.png\","
                + "\"goods_gallery_urls\":[\"http://images.example/cup.png\"]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        View screen = popup.getWindow().getDecorView();
        assertNotNull(text(screen, "分享赚 12.0 元"));
        assertNotNull(text(screen, "Share and earn"));
        assertTrue(GuidePreferences.getInstance().isPopupShowing());

        popup.findViewById(R.id.look_more_goods).performClick();
        settle();
        Intent more = started(activity, SpreadGoodsActivity.class);
        assertEquals("start_pop", more.getStringExtra("source"));
        assertFalse(popup.isShowing());
        assertFalse(GuidePreferences.getInstance().isPopupShowing());
    }

    @Test
    public void anEnterAppPopupWithoutGoodsIsNotShown() {
        signedInAfterTheLiveListGuide();
        rule.ok("GET", API, POPUP, "{\"title\":\"Today\",\"content\":\"Share and earn\",\"source\":\"start_pop\"}");
        Robolectric.buildActivity(MainActivity.class).setup();

        BackendRule.await(() -> rule.backend.lastRequest(POPUP) != null);
        settle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || text(latest.getWindow().getDecorView(), "Share and earn") == null);
    }

    @Test
    public void theProgressWindowShowsTheFirstTask() {
        rule.ok("GET", API, PROGRESS, "{\"open\":true,\"task_list\":[{\"title\":\"Stage two\",\"gmv_rate\":40},"
                + "{\"title\":\"Stage three\",\"gmv_rate\":0}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BackendRule.await(() -> FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class) != null
                && ScreenText.of(progressWindow()).contains("Stage two"));
        View window = progressWindow();
        assertSame(activity, window.getContext());
        assertTrue(window.isAttachedToWindow());
        List<String> shown = ScreenText.of(window);
        assertTrue(shown.contains("40%"));
        assertFalse(shown.contains("Stage three"));
    }

    @Test
    public void aClosedProgrammeShowsNoProgressWindow() {
        rule.ok("GET", API, PROGRESS, "{\"open\":false,\"task_list\":[{\"title\":\"Stage two\",\"gmv_rate\":40}]}");
        Robolectric.buildActivity(MainActivity.class).setup();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BackendRule.await(() -> rule.backend.lastRequest(PROGRESS) != null);
        settle();
        assertNull(FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class));
    }

    @Test
    public void updatingDownloadsTheFileFromTheBackend() {
        rule.backend.put("GET", "conf.mediahub.example", "/appversion/app_update",
                "{\"mode\":\"suggest\",\"version\":\"9.0.0\",\"code\":100,\"desc\":\"New things\",\"fileName\":\"app.apk\","
                        + "\"url\":\"http://conf.mediahub.example/app.apk\"}");
        rule.backend.put("GET", "conf.mediahub.example", "/app.apk", "APK BYTES");
        runTheDownloadService();
        Robolectric.buildActivity(MainActivity.class).setup();
        BackendRule.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && text(d.getWindow().getDecorView(), "New things") != null;
        });

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/app.apk") != null);
        java.io.File apk = new java.io.File(BoxMallApplication.getHostContext().getExternalCacheDir(), "app.apk");
        BackendRule.await(apk::exists);
        assertEquals(9, apk.length());
        // The download library reports the end to the main thread a few milliseconds later; the file then goes
        // to the installer.
        BackendRule.await(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
    }

    @Test
    public void aFailedForcedUpdateClosesItsProgressDialogAndNotification() {
        rule.backend.put("GET", "conf.mediahub.example", "/appversion/app_update",
                "{\"mode\":\"force\",\"version\":\"9.0.0\",\"code\":100,\"desc\":\"Must update\",\"fileName\":\"app.apk\","
                        + "\"url\":\"http://conf.mediahub.example/gone.apk\"}");
        runTheDownloadService();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MainActivity.class).setup();
        BackendRule.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && text(d.getWindow().getDecorView(), "Must update") != null;
        });

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LoadingDialog && progress.isShowing());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        BackendRule.await(() -> rule.backend.lastRequest("/gone.apk") != null);
        // The download library hands its messages to the main thread a few milliseconds later.
        BackendRule.await(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return !progress.isShowing();
        });
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The system's part: Robolectric answers bindService with no binder, so FileDownloader's own service (which
     * its library manifest declares) is created here and handed to whoever binds it, as Android would; once per
     * process, as the library stays bound to it.
     */
    private static void runTheDownloadService() {
        if (FileDownloader.getImpl().isServiceConnected()) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get()
                .onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
    }

    private static void signedInAfterTheLiveListGuide() {
        SignedIn.as("{\"user_id\":\"u1\",\"yid\":\"y-1\",\"nick_name\":\"Lin\"}");
        GuidePreferences.getInstance().setLiveListGuided();
    }

    private static View progressWindow() {
        return FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class);
    }

    /** The next started activity of this class (others the screen started on the way are passed over). */
    private static Intent started(MainActivity activity, Class<?> klass) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && klass.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(klass.getSimpleName() + " was not started");
    }
}
