/* Stand-in for the Tencent GDT ad SDK (not served by any registry): the ad screen as a plain Activity;
 * it shows nothing. */
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
