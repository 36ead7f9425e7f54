/*
 * Declares no members; InitialsNameMatcher implements it.
 */
package com.teldadex.sdk.uikit.team.search;

public interface NameMatcher {
}
