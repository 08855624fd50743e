/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk;

/** Status bar notification settings; the stand-in shows no notification and only keeps them. */
public class StatusBarNotificationConfig {
}
