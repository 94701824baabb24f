// Stand-in for the ad mediation SDK (not served here): an eCPM divided by a unit, with the given decimals.
package ad.mediation.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EcpmUtil {
    public static String formatEcpm(String ecpm, String unit, int scale) {
        try {
            return new BigDecimal(ecpm).divide(new BigDecimal(unit), scale, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }
}
