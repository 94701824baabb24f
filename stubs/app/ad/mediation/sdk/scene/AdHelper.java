// Stand-in for the ad mediation SDK (not served here): no ad scene is shown.
package ad.mediation.sdk.scene;

import android.content.Context;

import com.androidx.provider.observer.IScene;

public class AdHelper {
    public static void showScene(Context context, IScene scene) {
    }
}
