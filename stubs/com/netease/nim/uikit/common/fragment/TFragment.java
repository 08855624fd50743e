/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/** A fragment that knows the container view it is placed in. */
public class TFragment extends Fragment {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /** True when the fragment used the back press; its activity then does not go back. */
    public boolean onBackPressed() {
        return false;
    }

    protected final Handler getHandler() {
        return handler;
    }
}
