/*
 * Per-user state for an RTC view: separate camera and screen surfaces, the user's id and name, and
 * a flip flag for each surface.
 */
package com.melneza.livemall.entity;

import org.webrtc.sdk.SophonSurfaceView;

public class RtcChartUserBean {
    public SophonSurfaceView mCameraSurface;
    public SophonSurfaceView mScreenSurface;
    public String mUserId;
    public String mUserName;
    public boolean mIsScreenFlip;
    public boolean mIsCameraFlip;
}
