package com.ixtero.android.sdk.team.model;

import com.teldadex.sdk.uikit.session.filter.MessageFilter;

/**
 * The message filter as registered with MsgService.registerIMMessageFilter.
 */
public interface IMMessageFilter extends MessageFilter {
}
