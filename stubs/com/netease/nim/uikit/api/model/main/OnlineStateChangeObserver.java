/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

/** Told which accounts changed their online state. */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
