// Stand-in for the ad mediation SDK (not served here): the events an adapter reports to its caller.
package ad.mediation.sdk.base;

public interface AdCallback {
    void onRequest(String name, String luckId);

    void onShow(String name, String luckId, String placementId, String networkName, String ecpm, String networkId, String extra);

    void onClick(String name, String luckId);

    void onClose(String name, String luckId);

    void onLoadFail(String name, String luckId, String message);
}
