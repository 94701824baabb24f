// Stand-in for the bytedance AppLog SDK (attribution; not served here): reports nothing.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    /**
     * Ignores its context and config; the real init starts the analytics SDK.
     */
    public static void init(Context context, InitConfig config) {
    }
}
