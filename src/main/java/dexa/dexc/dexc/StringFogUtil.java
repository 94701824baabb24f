/*
 * Wraps one shared StringFogImpl instance, passing the fixed key "WM" on every encrypt, decrypt
 * and overflow check so callers never supply a key.
 */
package dexa.dexc.dexc;

import com.wangmai.appsdkdex.crypt.StringFogImpl;

public final class StringFogUtil {

    public static final StringFogImpl STRING_FOG = new StringFogImpl();

    public static String encrypt(String data) {
        return STRING_FOG.encrypt(data, "WM");
    }

    public static String decrypt(String data) {
        return STRING_FOG.decrypt(data, "WM");
    }

    public static boolean isOverflow(String data) {
        return STRING_FOG.overflow(data, "WM");
    }
}
