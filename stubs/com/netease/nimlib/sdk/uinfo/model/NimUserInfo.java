/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.uinfo.model;

/** A profile as the IM server keeps it. */
public interface NimUserInfo extends UserInfo {
}
