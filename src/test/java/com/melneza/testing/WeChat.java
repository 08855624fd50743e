package com.melneza.testing;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * A WeChat app on the test device, signed with WeChat's public certificate as the served WeChat SDK carries it, so
 * that the SDK hands the app's requests to it as intents. {@link #sent()} decodes the share requests from them.
 */
public final class WeChat {

    private static final List<SendMessageToWX.Req> received = new ArrayList<>();

    private WeChat() {
    }

    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature(certificate())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        // a WeChat as new as the SDK: it takes every request the SDK can send (mini programs too)
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        received.clear();
    }

    /** WeChat's certificate, read from the SDK class that checks it. */
    private static String certificate() {
        try (InputStream in = WXAPIFactory.class.getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            Matcher m = Pattern.compile("3082[0-9a-f]{200,}").matcher(new String(bytes.toByteArray(), "ISO-8859-1"));
            if (!m.find()) {
                throw new AssertionError("no certificate in the WeChat SDK");
            }
            return m.group();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The share requests the app handed to WeChat since {@link #install()}, oldest first. Read them after each
     * share: the SDK reuses one pending intent, so a later request overwrites an unread earlier one.
     */
    public static List<SendMessageToWX.Req> sent() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())
                    && intent.getExtras() != null) {
                SendMessageToWX.Req req = new SendMessageToWX.Req(intent.getExtras());
                // the SDK hands each request over twice (a pending intent, then the activity start)
                if (received.isEmpty() || !req.transaction.equals(received.get(received.size() - 1).transaction)) {
                    received.add(req);
                }
            }
        }
        return new ArrayList<>(received);
    }

    /** Waits for a share request and returns the latest one. */
    public static SendMessageToWX.Req awaitLast() {
        BackendRule.await(() -> !sent().isEmpty());
        List<SendMessageToWX.Req> sent = sent();
        return sent.get(sent.size() - 1);
    }
}
