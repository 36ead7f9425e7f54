/*
 * Accepts a JsBridgeActivity when constructed, but the constructor keeps no reference to it.
 */
package com.teldadex.shanghui.jsbridge;

public class JsBridgeHelper {

    public JsBridgeHelper(JsBridgeActivity activity) {
    }
}
