// Stand-in for the ad provider SDK's background worker (not served here): does nothing.
package com.androidx.provider.core;

import android.content.Context;

public class CoreWorker {
    public static void init(Context context) {
    }
}
