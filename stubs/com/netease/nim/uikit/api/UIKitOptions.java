/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.R;

/** Kit switches read by the message list and its holders. */
public class UIKitOptions {
    /** Messages asked for per page. */
    public int messageCountLoadOnce = 20;
    /** Whether read receipts are sent and shown. */
    public boolean shouldHandleReceipt = true;
    /** Whether team owners and managers may revoke others' messages. */
    public boolean enableTeamManagerRevokeMsg = true;
    /** Bubble backgrounds of incoming (left) and outgoing (right) messages. */
    public int messageLeftBackground = R.drawable.nim_stub_bubble_left;
    public int messageRightBackground = R.drawable.nim_stub_bubble_right;
}
