/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

/** Team data for the kit. */
public interface TeamProvider {
    /** The member, or null when the team or member is not known on the device. */
    TeamMember getTeamMember(String teamId, String account);
}
