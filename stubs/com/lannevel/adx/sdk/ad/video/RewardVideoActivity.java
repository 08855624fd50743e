/* Stand-in for the maker's ADX ad SDK (not served by any registry): the ad screen as a plain Activity;
 * it shows nothing. */
package com.lannevel.adx.sdk.ad.video;

import android.app.Activity;

public class RewardVideoActivity extends Activity {
}
