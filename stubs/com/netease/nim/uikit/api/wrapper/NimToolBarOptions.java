/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.ToolBarOptions;

/** The kit's default toolbar: a back arrow that goes back. */
public class NimToolBarOptions extends ToolBarOptions {
    public NimToolBarOptions() {
        navigateId = R.drawable.ic_back;
        isNeedNavigate = true;
    }
}
