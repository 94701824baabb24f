// Stand-in for the WindMill ad SDK (not served here): what is known of a shown ad.
package com.windmill.sdk.models;

public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    /** No ad network is here. */
    public String getNetworkName() {
        return "placeholder";
    }

    public int getNetworkId() {
        return 0;
    }

    public String geteCPM() {
        return "0";
    }
}
