/* Stand-in for the Pangle (ByteDance) ad SDK (not served by any registry): the ad screen as a plain Activity;
 * it shows nothing. */
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTRewardVideoActivity extends Activity {
}
