/* Stand-in for AliRTC's render view org.webrtc.sdk.SophonSurfaceView (not served by any registry): a plain
 * SurfaceView that lays out like any view; nothing is rendered into it. */
package org.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SophonSurfaceView extends SurfaceView {
    public SophonSurfaceView(Context context) {
        super(context);
    }

    public SophonSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
