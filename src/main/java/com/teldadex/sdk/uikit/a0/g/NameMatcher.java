package com.teldadex.sdk.uikit.a0.g;

/**
 * Declares no methods; InitialsNameMatcher supplies its own matches method.
 */
public interface NameMatcher {
}
