package com.ixtero.android.sdk.nos.model;

/**
 * State of an upload or download: a local file, its url and how far the transfer is.
 */
public class NosTransferInfo {
}
