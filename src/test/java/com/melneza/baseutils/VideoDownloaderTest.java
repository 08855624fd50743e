package com.melneza.baseutils;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video download reports its end, done or failed, to the registered listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aFailedDownloadReachesTheListener() {
        runTheDownloadService();
        final List<String> calls = new CopyOnWriteArrayList<>();
        VideoDownloader.getInstance().setDownloadListener(new VideoDownloader.DownloadListener2() {
            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }

            @Override
            public void onError(Throwable e) {
                calls.add("error");
            }
        });

        VideoDownloader.getInstance().downloadVideo(RuntimeEnvironment.getApplication(),
                "http://images.example/missing.mp4", "clip");

        BackendRule.await(() -> rule.backend.lastRequest("/missing.mp4") != null);
        // The library hands its messages to the main thread a few milliseconds later.
        BackendRule.await(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return !calls.isEmpty();
        });
        assertEquals("[error]", calls.toString());
    }

    /**
     * The system's part: Robolectric answers bindService with no binder, so FileDownloader's own service is
     * created here and handed to whoever binds it, as Android would.
     */
    private static void runTheDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get()
                .onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
    }
}
