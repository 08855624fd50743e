package com.melneza.livemall.push;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.melneza.livemall.base.FileProviderConfig;
import com.melneza.livemall.ui.activity.WelcomeActivity;
import com.melneza.testing.BackendRule;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The handlers the manifest and the Application join to the app. */
@RunWith(RobolectricTestRunner.class)
public class HandlersJobTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNotificationTapOpensTheAppOnTheSendersChat() {
        Map<String, String> payload = new HashMap<>();
        payload.put("sessionID", "acc-9");
        payload.put("sessionType", "0");
        payload.put("pushTitle", "Ann");

        assertTrue(NimServer.tapNotification(app, payload));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<?> messages = (ArrayList<?>) started.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        assertEquals("acc-9", ((IMMessage) messages.get(0)).getSessionId());
    }

    @Test
    public void aTapWithoutASessionIsLeftToTheSystem() {
        assertFalse(NimServer.tapNotification(app, new HashMap<String, String>()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void switchingToMobileDataShowsAToast() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // the receiver says it at most every 500 ms of the thread clock
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals("您正在使用移动网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFileProviderSharesTheAppsFiles() {
        File apk = new File(app.getExternalCacheDir(), "update.apk");

        Uri uri = FileProvider.getUriForFile(app, FileProviderConfig.fileProviderAuthority, apk);

        assertEquals("content", uri.getScheme());
        assertEquals("com.melneza.livemall.fileprovider", uri.getAuthority());
    }
}
