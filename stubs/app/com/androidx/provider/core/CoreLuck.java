// Stand-in for the ad provider SDK (not served here): runs the project's splash.SplashAdapter for a placement.
package com.androidx.provider.core;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.androidx.plate.bean.PlateBean;
import com.androidx.provider.observer.LuckStatusObserver;

import ad.mediation.sdk.base.AdCallback;
import ad.mediation.sdk.manager.AdCache;
import splash.SplashAdapter;

public class CoreLuck {
    /**
     * Requests the placement's splash ad into the container; without a plate nothing is requested and the observer
     * hears close at once. A request without a container only loads into the cache, and the events of that ad go
     * to the cache listener, which passes them to whoever shows it.
     */
    public static SplashAdapter requestS(Activity activity, PlateBean plate, ViewGroup container, boolean canShowCache,
                                         LuckStatusObserver observer) {
        if (plate == null) {
            if (observer != null) observer.onClose();
            return null;
        }
        SplashAdapter adapter = new SplashAdapter();
        adapter.context = activity;
        adapter.container = container;
        adapter.callback = container == null ? AdCache.getInstance().getListener() : new ObserverCallback(observer);
        adapter.plate = plate;
        adapter.canShowCache = canShowCache;
        adapter.showAd2();
        return adapter;
    }

    private static class ObserverCallback implements AdCallback {
        private final LuckStatusObserver observer;

        ObserverCallback(LuckStatusObserver observer) {
            this.observer = observer;
        }

        @Override public void onRequest(String name, String luckId) {
        }

        @Override public void onShow(String name, String luckId, String placementId, String networkName, String ecpm, String networkId, String extra) {
            if (observer != null) observer.onShow();
        }

        @Override public void onClick(String name, String luckId) {
        }

        @Override public void onClose(String name, String luckId) {
            if (observer != null) observer.onClose();
        }

        @Override public void onLoadFail(String name, String luckId, String message) {
            Log.w("CoreLuck", "onLoadFail " + luckId + ": " + message);
        }
    }
}
