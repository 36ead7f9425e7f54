package com.ixtero.android.sdk.msg.model;

/**
 * Direction of a history query, seen from its anchor message.
 */
public enum QueryDirectionEnum {
   /**
    * Messages older than the anchor.
    */
   QUERY_OLD
}
