/*
 * Declares no members; TeamMemberEntry implements it.
 */
package com.teldadex.sdk.uikit.team.search;

public interface TeamMemberItem {

}
