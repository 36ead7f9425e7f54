// Stands in for OPPO push's command parser: no command ever arrives, so there is nothing to parse.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.mode.CommandMessage;

public class PushParseHelper {

    public static void parseCommandMessage(Context context, CommandMessage message, PushManager manager) {
    }
}
