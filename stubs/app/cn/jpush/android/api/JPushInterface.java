// Stand-in for the JPush client SDK (the registry holds only its server SDK): no push service is here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /**
     * Ignores the context; the real init starts the push service.
     */
    public static void init(Context context) {
    }
}
