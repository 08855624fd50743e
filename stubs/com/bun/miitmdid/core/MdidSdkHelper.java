/* Stand-in for the MSA (MIIT) OAID SDK (not served by any registry): this device offers no OAID, so
 * InitSdk answers "unsupported device" and the listener is not called, as on such devices. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
