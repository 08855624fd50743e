package com.melneza.livemall.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of the served WeChat SDK's API object: WeChat is not installed under Robolectric, so
 * the requests the app sends are kept here instead. Use with
 * {@code @Config(shadows = ShadowWXApi.class, instrumentedPackages = "com.tencent.mm.opensdk")}.
 */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
public class ShadowWXApi {

    public static final List<BaseReq> sent = new ArrayList<>();

    @Implementation
    protected boolean registerApp(String appId) {
        return true;
    }

    @Implementation
    protected boolean sendReq(BaseReq req) {
        synchronized (sent) {
            sent.add(req);
        }
        return true;
    }

    public static List<BaseReq> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public static void reset() {
        synchronized (sent) {
            sent.clear();
        }
    }
}
