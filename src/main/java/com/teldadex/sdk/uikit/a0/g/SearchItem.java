package com.teldadex.sdk.uikit.a0.g;

/**
 * A marker with no methods; TeamMemberEntry implements it.
 */
public interface SearchItem {
}
