// Stand-in for the ad provider SDK (not served here): an ad scene (none is shown here).
package com.androidx.provider.observer;

public interface IScene {
}
