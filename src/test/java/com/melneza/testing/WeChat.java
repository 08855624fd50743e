package com.melneza.testing;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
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
 * that the SDK hands the app's requests to it as intents. {@link #sent()} and {@link #awaitPay()} decode the requests
 * from them; {@link #answer} is WeChat's answer to the app.
 */
public final class WeChat {

    private static final String PACKAGE = "com.tencent.mm";
    private static final String TRANSACTION = "_wxapi_basereq_transaction";
    private static final List<Bundle> received = new ArrayList<>();

    private WeChat() {
    }

    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(certificate())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // a WeChat as new as the SDK: it takes every request the SDK can send (mini programs too)
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        // where WeChat takes pay requests: without it the SDK drops them
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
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
        List<SendMessageToWX.Req> shares = new ArrayList<>();
        for (Bundle request : requests(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)) {
            shares.add(new SendMessageToWX.Req(request));
        }
        return shares;
    }

    private static List<Bundle> requests(int type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())
                    && intent.getExtras() != null) {
                Bundle request = intent.getExtras();
                // the SDK hands each request over twice (a pending intent, then the activity start)
                if (received.isEmpty() || !request.getString(TRANSACTION, "")
                        .equals(received.get(received.size() - 1).getString(TRANSACTION))) {
                    received.add(request);
                }
            }
        }
        List<Bundle> ofType = new ArrayList<>();
        for (Bundle request : received) {
            if (request.getInt("_wxapi_command_type") == type) {
                ofType.add(request);
            }
        }
        return ofType;
    }

    /** Waits for a share request and returns the latest one. */
    public static SendMessageToWX.Req awaitLast() {
        BackendRule.await(() -> !sent().isEmpty());
        List<SendMessageToWX.Req> sent = sent();
        return sent.get(sent.size() - 1);
    }

    /** Waits for a pay request and returns the latest one. */
    public static PayReq awaitPay() {
        BackendRule.await(() -> !requests(ConstantsAPI.COMMAND_PAY_BY_WX).isEmpty());
        List<Bundle> pays = requests(ConstantsAPI.COMMAND_PAY_BY_WX);
        PayReq req = new PayReq();
        req.fromBundle(pays.get(pays.size() - 1));
        return req;
    }

    /**
     * WeChat's answer, as WeChat sends it to the app's entry activity: the response's fields in WeChat's envelope,
     * with the checksum the SDK's own function computes.
     */
    public static Intent answer(Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, PACKAGE))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }
}
