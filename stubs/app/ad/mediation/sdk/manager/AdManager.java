// Stand-in for the ad mediation SDK (not served here): counts show and load starts and keeps the last eCPM reported.
package ad.mediation.sdk.manager;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    public int showStarts;
    public int loadStarts;
    public String lastEcpm;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void onShowStart() {
        showStarts++;
    }

    public void onLoadStart() {
        loadStarts++;
    }

    /** The mediation's ad type; no mediation config is here, so 0. */
    public int getAdType() {
        return 0;
    }

    public void reportEcpm(int type, String ecpm) {
        lastEcpm = ecpm;
    }
}
