/*
 * Immutable snapshot of one attachment transfer; the share done is transferred divided by total,
 * so 512 of 2048 bytes is 25%, and a total of 0 needs checking before dividing.
 */
package com.ixtero.android.sdk.msg.model;

/**
 * Bytes moved so far of a message's attachment.
 */
public class AttachmentProgress {
   private final String uuid;
   private final long transferred;
   private final long total;

   public AttachmentProgress(String uuid, long transferred, long total) {
      this.uuid = uuid;
      this.transferred = transferred;
      this.total = total;
   }

   /**
    * Uuid of the message the attachment belongs to.
    */
   public String getUuid() {
      return this.uuid;
   }

   public long getTransferred() {
      return this.transferred;
   }

   public long getTotal() {
      return this.total;
   }
}
