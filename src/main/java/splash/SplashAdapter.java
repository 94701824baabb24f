/*
 * Shows a full-screen splash ad through the WindMill SDK for the id from plate.getLuckId(). It
 * reuses a ready ad from AdCache when one is stored and loads a new one otherwise. showAd2 is the
 * entry point: a hit shows at once, and a miss calls loadAd, whose SplashListener receives the SDK
 * results. A loaded ad is stored in AdCache and drawn into container, which is set to null after
 * each show. Close, failure and unready results all end in release.
 */
package splash;

import android.util.Log;

import com.androidx.provider.R;
import com.androidx.provider.observer.IScene;
import com.androidx.utils.PlateStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.Map;

import ad.mediation.sdk.base.BaseSplashAdapter;
import ad.mediation.sdk.manager.AdCache;
import ad.mediation.sdk.manager.AdManager;
import ad.mediation.sdk.scene.AdHelper;
import ad.mediation.sdk.util.DpUtil;
import ad.mediation.sdk.util.EcpmUtil;
import ad.mediation.sdk.util.ScreenUtil;

public class SplashAdapter extends BaseSplashAdapter {
  public String tag = "SigSplash";
  public WMSplashAd splashAd;

  @Override public void showAd2() {
    try {
      if (callback != null) {
        // The request callback fires before the cache lookup, so it is reported on both the cached
        // path and the loading path.
        callback.onRequest(PlateStringUtils.getString(R.string.bdoit_ssbl_rakhn), plate.getLuckId());
      }

      AdManager.getInstance().onShowStart();

      if (AdCache.getInstance().get(plate.getLuckId()) != null){
        // A non-null cache entry of another type counts as a miss, and loadAd overwrites it.
        if (AdCache.getInstance().get(plate.getLuckId()) instanceof WMSplashAd){
          splashAd = (WMSplashAd) AdCache.getInstance().get(plate.getLuckId());
          if (splashAd.isReady()) {
            Log.e(tag,"有缓存 to show");
            if (AdCache.getInstance().getListener() != null){
              AdCache.getInstance().getListener().bind(callback,canShowCache);
            }
            if (container != null) {
              container.removeAllViews();
              splashAd.showAd(container);
              // Nulling container stops a second showAd into the same view, for example when a
              // later load success reaches this adapter.
              container = null;
            }
          } else {
            Log.e(tag,"无缓存 isReady false");
            loadAd();
          }
        } else {
          Log.e(tag,"无缓存  splashAd null");
          loadAd();
        }
      } else {
        Log.e(tag,"无缓存  splashAd null");
        loadAd();
      }

    } catch (Exception e) {
      // Any exception thrown inside showAd2 is reported as a load failure, and the adapter is
      // released.
      if (callback != null) {
        callback.onLoadFail(PlateStringUtils.getString(R.string.bdoit_ssbl_rakhn), plate.getLuckId(),e.getMessage());
      }
      release();
    }
  }

  public final void showCachedAd(){
    // Chaining into the scene helper with a null scene happens only when the manager's ad type is
    // 1 and canShowCache is set.
    if (AdManager.getInstance().getAdType() == 1 && canShowCache) {
      AdHelper.showScene(context, (IScene) null);
    }
  }

  public final void loadAd() {

    // Clearing the entry first means no stale or unready ad can be found under this id while the
    // new load is pending.
    AdCache.getInstance().put(plate.getLuckId(),null);

    Map<String, Object> option = new HashMap<>();
    // request size: screen size plus 100dp on each axis
    int width = ScreenUtil.getScreenWidth(context) + DpUtil.dpToPx(100.0F);
    // For example, a 1080x2340 screen at a density where 100dp is 300px gives a request size of
    // 1380x2640.
    int height = ScreenUtil.getScreenHeight(context) + DpUtil.dpToPx(100.0F);

    option.put("ad_key_width", width);
    option.put("ad_key_height", height);

    WMSplashAdRequest splashRequest =
        new WMSplashAdRequest(plate.getLuckId(), null, option);
    splashAd = new WMSplashAd(context, splashRequest, new SplashListener());
    // loadAdOnly only loads the ad; showing waits for onSplashAdSuccessLoad, and only happens if a
    // container is still set then.
    splashAd.loadAdOnly();

    AdManager.getInstance().onLoadStart();
  }

  @Override public void release() {
    if (splashAd != null) {
      splashAd = null;
    }
    super.release();
  }

  public class SplashListener implements WMSplashAdListener {

    @Override public void onSplashAdSuccessPresent(AdInfo advertInfo) {
      Log.d(tag, "onSplashAdSuccessPresent");
      if (callback != null) {
        // The same formatted eCPM value is sent both to onShow and to the manager's report below.
        callback.onShow(PlateStringUtils.getString(R.string.bdoit_ssbl_rakhn), plate.getLuckId(),
            advertInfo.getNetworkPlacementId(), advertInfo.getNetworkName(),
            EcpmUtil.formatEcpm(advertInfo.geteCPM(), "100", 1),
            String.valueOf(advertInfo.getNetworkId()), null);
      }

      // 上报ecpm
      AdManager.getInstance().reportEcpm(1, EcpmUtil.formatEcpm(advertInfo.geteCPM(),"100",1));

      showCachedAd();
    }

    @Override public void onSplashAdClicked(AdInfo advertInfo) {
      if (callback != null) {
        callback.onClick(PlateStringUtils.getString(R.string.bdoit_ssbl_rakhn), plate.getLuckId());
      }
    }

    @Override public void onSplashClosed(AdInfo advertInfo, IWMSplashEyeAd iWMSplashEyeAd) {
      if (callback != null) {
        callback.onClose(PlateStringUtils.getString(R.string.bdoit_ssbl_rakhn), plate.getLuckId());
      }
      release();
    }

    @Override public void onSplashAdSuccessLoad(String s) {
      Log.d(tag, "onSplashAdSuccessLoad");

      // isReady is checked again before caching; a load success with an unready ad is reported as
      // onClose rather than onLoadFail.
      if(splashAd != null && splashAd.isReady()){

        AdCache.getInstance().put(plate.getLuckId(),splashAd);

        if (container != null) {
          container.removeAllViews();
          splashAd.showAd(container);
          container = null;
        }
      } else {
        AdCache.getInstance().put(plate.getLuckId(),null);
        if (callback != null) {
          callback.onClose(PlateStringUtils.getString(R.string.bdoit_ssbl_rakhn), plate.getLuckId());
        }
        release();
      }

    }

    /**
     * The placement string s is only received here; the callback gets the error message alone.
     */
    @Override public void onSplashAdFailToLoad(WindMillError windMillAdError, String s) {
      Log.i(tag,"onSplashAdFailToLoad--" + windMillAdError.getMessage());
      if (callback != null) {
        callback.onLoadFail(PlateStringUtils.getString(R.string.bdoit_ssbl_rakhn), plate.getLuckId(),windMillAdError.getMessage());
      }
      release();
    }
  }

}
