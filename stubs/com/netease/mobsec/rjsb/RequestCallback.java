/* Stand-in for the NetEase Yidun anti-fraud SDK (not served by any registry): result of init / token. */
package com.netease.mobsec.rjsb;

public interface RequestCallback {
    void onResult(int code, String msg);
}
