// Stand-in for the keep-alive SDK's HttpUtils (not served here): does nothing.
package com.tencent.mm;

import android.content.Context;

public class HttpUtils {
    public static void poweron(Context context, String key, String cachePath, String mode) {
    }
}
