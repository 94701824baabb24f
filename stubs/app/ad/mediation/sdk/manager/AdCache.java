// Stand-in for the ad mediation SDK (not served here): loaded ads by placement, and the listener a cached ad's events go to.
package ad.mediation.sdk.manager;

import java.util.HashMap;
import java.util.Map;

import ad.mediation.sdk.base.AdCallback;

public class AdCache {
    private static final AdCache INSTANCE = new AdCache();
    private final Map<String, Object> ads = new HashMap<>();
    private final CacheListener listener = new CacheListener();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public Object get(String luckId) {
        return ads.get(luckId);
    }

    public void put(String luckId, Object ad) {
        ads.put(luckId, ad);
    }

    public CacheListener getListener() {
        return listener;
    }

    /** Passes a cached ad's show, click and close on to the caller that last bound itself to show it. */
    public static class CacheListener implements AdCallback {
        private AdCallback bound;
        private boolean canShowCache;

        public void bind(AdCallback callback, boolean canShowCache) {
            if (callback != this) {
                bound = callback;
                this.canShowCache = canShowCache;
            }
        }

        @Override public void onRequest(String name, String luckId) {
        }

        @Override public void onShow(String name, String luckId, String placementId, String networkName, String ecpm, String networkId, String extra) {
            if (bound != null) bound.onShow(name, luckId, placementId, networkName, ecpm, networkId, extra);
        }

        @Override public void onClick(String name, String luckId) {
            if (bound != null) bound.onClick(name, luckId);
        }

        @Override public void onClose(String name, String luckId) {
            if (bound != null) bound.onClose(name, luckId);
        }

        @Override public void onLoadFail(String name, String luckId, String message) {
        }
    }
}
