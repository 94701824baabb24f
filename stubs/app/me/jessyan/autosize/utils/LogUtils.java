// Stand-in for AutoSize's LogUtils (not served here): writes to the Android log.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    public static void e(String msg) {
        // Always logs; AutoSize logs only with its debug flag on.
        Log.e(TAG, String.valueOf(msg));
    }
}
