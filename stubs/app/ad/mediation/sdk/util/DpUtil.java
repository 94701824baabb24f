// Stand-in for the ad mediation SDK (not served here): dp to pixels from the display density.
package ad.mediation.sdk.util;

import android.content.res.Resources;

public class DpUtil {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
