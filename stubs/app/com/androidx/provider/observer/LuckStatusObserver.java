// Stand-in for the ad provider SDK (not served here): what a caller hears of its ad request.
package com.androidx.provider.observer;

public abstract class LuckStatusObserver {
    public void onClose() {
    }

    public void onShow() {
    }
}
