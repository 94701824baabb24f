// Stand-in for the keep-alive SDK's CreateManage (not served here): does nothing.
package com.androidx.support;

import android.app.Activity;
import android.content.Context;

public class CreateManage {
    public static void work(Context context) {
    }

    public static void stack(Activity activity) {
    }

    public static void requestCurrentTime() {
    }
}
