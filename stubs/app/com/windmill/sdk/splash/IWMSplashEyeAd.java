// Stand-in for the WindMill ad SDK (not served here): the splash "eye" ad, which the placeholder never has.
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
