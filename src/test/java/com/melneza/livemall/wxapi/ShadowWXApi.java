package com.melneza.livemall.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat requests the app sent since {@link #reset()}, as ImageSaver records them. (Not a
 * Robolectric shadow despite the name: Robolectric cannot instrument the served WeChat SDK, whose
 * constructors fail bytecode verification once rewritten; WeChat itself is absent, so the SDK just
 * answers false.)
 */
public class ShadowWXApi {

    private static int baseline;

    public static synchronized void reset() {
        baseline = ImageSaver.sentCount();
    }

    public static synchronized List<BaseReq> sent() {
        List<? extends BaseReq> recent = ImageSaver.recentRequests();
        int count = Math.min(ImageSaver.sentCount() - baseline, recent.size());
        return new ArrayList<BaseReq>(recent.subList(recent.size() - count, recent.size()));
    }
}
