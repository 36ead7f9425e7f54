/*
 * Immutable byte counts of one storage transfer, identified by its key and set once in the
 * constructor.
 */
package com.ixtero.android.sdk.nos.model;

/**
 * Bytes moved so far of an upload or download.
 */
public class NosTransferProgress {
   private final String key;
   private final long transferred;
   private final long total;

   public NosTransferProgress(String key, long transferred, long total) {
      this.key = key;
      this.transferred = transferred;
      this.total = total;
   }
}
