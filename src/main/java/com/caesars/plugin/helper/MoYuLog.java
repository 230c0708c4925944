/*
 * Writes info messages to Android's log under the tag MoYuLog.
 */
package com.caesars.plugin.helper;

import android.util.Log;

/**
 * The game's log helper.
 */
public class MoYuLog {

    public static void i(String msg) {
        Log.i("MoYuLog", msg);
    }
}
