// Stand-in for the WindMill ad SDK (not served here). No ad network is here: a load ends on the main looper in a
// solid-colour placeholder view, or in a no-fill error for a placement id ending in "nofill". An ad of a placement id
// ending in "expired" loads already expired. A shown ad closes after DISPLAY_MS.
package com.windmill.sdk.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    public static final long DISPLAY_MS = 3000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private View adView;
    private boolean expired;
    private boolean shown;

    public WMSplashAd(Context context, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        String id = String.valueOf(request.getPlacementId());
        handler.post(() -> {
            if (id.endsWith("nofill")) {
                listener.onSplashAdFailToLoad(new WindMillError("no fill"), id);
                return;
            }
            adView = new View(context);
            adView.setBackgroundColor(0xFF3F7FBF);
            expired = id.endsWith("expired");
            listener.onSplashAdSuccessLoad(id);
        });
    }

    /** Loaded, not expired and not yet shown. */
    public boolean isReady() {
        return adView != null && !expired && !shown;
    }

    public void showAd(ViewGroup container) {
        if (!isReady()) return;
        shown = true;
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdInfo info = new AdInfo(request.getPlacementId());
        listener.onSplashAdSuccessPresent(info);
        handler.postDelayed(() -> {
            container.removeView(adView);
            listener.onSplashClosed(info, null);
        }, DISPLAY_MS);
    }
}
