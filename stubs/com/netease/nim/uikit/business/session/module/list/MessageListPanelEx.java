/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.module.list;

/** The kit's group message list; of it the app uses the member type callback. */
public class MessageListPanelEx {
    /** Told the current user's member type in a group (as the backend reports it). */
    public interface OnMemberTypeListener {
        void onMemberType(int memberType);
    }
}
