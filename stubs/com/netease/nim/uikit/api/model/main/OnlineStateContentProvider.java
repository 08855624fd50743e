/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.model.main;

/** The online state text shown under a contact's name. */
public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
