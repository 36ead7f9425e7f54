/*
 * Receives the steps of one transfer, in order: start, an optional size, progress, then one ending
 * call.
 */
package com.ixtero.android.net.http.transfer;

/**
 * Progress of a transfer, called on the transfer's worker thread. A transfer ends with exactly one
 * of onCompleted, onFailed (the server refused it) or onError (it broke off).
 */
public interface TransferListener {

    /**
     * Called first, before the connection is opened.
     */
    void onStart();

    /**
     * The size in bytes, when the server tells it.
     */
    void onTotalSize(long total);

    /**
     * Bytes transferred so far.
     */
    void onTransferProgress(long transferred);

    void onCompleted();

    void onFailed();

    void onError();
}
