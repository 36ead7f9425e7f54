package com.ixtero.android.sdk.nos.model;

import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;

/**
 * State of an upload or download: a local file, its url and how far the transfer is.
 */
public class NosTransferInfo {
   private final String path;
   private final String url;
   private final AttachStatusEnum status;

   public NosTransferInfo(String path, String url, AttachStatusEnum status) {
      this.path = path;
      this.url = url;
      this.status = status;
   }

   public String getPath() {
      return this.path;
   }

   public String getUrl() {
      return this.url;
   }

   public AttachStatusEnum getStatus() {
      return this.status;
   }
}
