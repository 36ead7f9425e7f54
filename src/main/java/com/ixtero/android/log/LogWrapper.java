/*
 * Static front over android.util.Log. debug and info take the caller's tag, while the info methods
 * named after a channel always log at info level under that channel's fixed tag, so each channel
 * can be filtered on its own.
 */
package com.ixtero.android.log;

import android.util.Log;

/**
 * SDK logging on android.util.Log, one tag per channel.
 */
public final class LogWrapper {

    private static final String TAG_UI = "IxteRo-UI";
    private static final String TAG_IM_PACK = "IxteRo-IMPack";
    private static final String TAG_ROOM = "IxteRo-Room";
    private static final String TAG_ROOM_PACK = "IxteRo-RoomPack";

    private LogWrapper() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf writes a null msg as the text "null" rather than handing null to Log;
        // every method here does the same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Packets of the IM link. */
    public static void infoIMPack(String msg) {
        Log.i(TAG_IM_PACK, String.valueOf(msg));
    }

    /** Chat room events. */
    public static void infoRoom(String msg) {
        Log.i(TAG_ROOM, String.valueOf(msg));
    }

    /** Packets of the chat room link. */
    public static void infoRoomPack(String msg) {
        Log.i(TAG_ROOM_PACK, String.valueOf(msg));
    }

    /** Calls from the UI layer into the SDK. */
    public static void infoUI(String msg) {
        Log.i(TAG_UI, String.valueOf(msg));
    }
}
