/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/** Team calls. The stand-in keeps no team read receipts, so a refresh has nothing to report. */
public interface TeamService {
    void refreshTeamMessageReceipt(List<IMMessage> messages);
}
