// Stand-in for MMKV (its native library is Android-only): the app keeps its values in PrefsHelper.
package com.tencent.mmkv;

import android.content.Context;

public class MMKV {
    /**
     * Nothing is loaded or created; MMKV also initializes its native store.
     */
    public static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }
}
