package com.ixtero.android.sdk.serviceonline.model;

/**
 * An invite or transfer request between agents, or the reply to one.
 */
public class CooperateNotifiction {
}
