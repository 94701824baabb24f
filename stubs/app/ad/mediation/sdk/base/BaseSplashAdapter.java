// Stand-in for the ad mediation SDK (not served here): what a splash adapter is handed, and its release.
package ad.mediation.sdk.base;

import android.content.Context;
import android.view.ViewGroup;

import com.androidx.plate.bean.PlateBean;

public abstract class BaseSplashAdapter {
    public Context context;
    public ViewGroup container;
    public AdCallback callback;
    public PlateBean plate;
    public boolean canShowCache;

    public abstract void showAd2();

    public void release() {
        context = null;
        container = null;
        callback = null;
    }
}
