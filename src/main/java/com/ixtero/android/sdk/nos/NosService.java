package com.ixtero.android.sdk.nos;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.AbortableFuture;

import java.io.File;

/**
 * File storage on the server.
 */
@Api
public interface NosService {
   /**
    * Uploads file; the result is the url it can be downloaded from.
    */
   AbortableFuture<String> upload(File file, String mimeType);
}
