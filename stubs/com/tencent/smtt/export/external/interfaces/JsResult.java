// Stands in for the X5 (TBS) JsResult: the pending answer to a JavaScript dialog.
package com.tencent.smtt.export.external.interfaces;

/**
 * No confirm or cancel, which the X5 interface declares.
 */
public interface JsResult {
}
