/* Stand-in for the Baidu Mobads SDK (not served by any registry): the ad screen as a plain Activity;
 * it shows nothing. */
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {
}
