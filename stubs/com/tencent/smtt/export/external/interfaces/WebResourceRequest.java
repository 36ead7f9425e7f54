// Stands in for the X5 (TBS) WebResourceRequest: the request of a page load.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Only getUrl; the X5 interface also has method, headers and frame checks.
 */
public interface WebResourceRequest {
    Uri getUrl();
}
