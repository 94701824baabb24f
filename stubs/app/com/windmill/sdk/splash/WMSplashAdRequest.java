// Stand-in for the WindMill ad SDK (not served here): a splash request for a placement.
package com.windmill.sdk.splash;

import java.util.Map;

public class WMSplashAdRequest {
    private final String placementId;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        // userId and options are dropped; the SDK's request keeps them.
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
