/*
 * The single callback through which a team chat screen receives its Team.
 */
package com.teldadex.sdk.uikit.session.listener;

import com.ixtero.android.sdk.team.model.Team;

/**
 * 群聊界面接收群资料
 */
public interface TeamInfoListener {

    void setTeam(Team team);
}
