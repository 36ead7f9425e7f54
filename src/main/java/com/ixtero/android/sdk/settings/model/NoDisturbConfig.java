package com.ixtero.android.sdk.settings.model;

/**
 * The push no-disturb period of the current account.
 */
public interface NoDisturbConfig {
}
