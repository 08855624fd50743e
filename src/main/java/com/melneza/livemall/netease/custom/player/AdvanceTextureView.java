/*
 * Texture view that adds nothing of its own; each of its three constructors passes its arguments
 * straight to BaseTextureView.
 */
package com.melneza.livemall.netease.custom.player;

import android.content.Context;
import android.util.AttributeSet;

public class AdvanceTextureView extends BaseTextureView {
    public AdvanceTextureView(Context context) {
        super(context);
    }

    public AdvanceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
