/*
 * Builds the form fields for plate backend requests, one layer on top of the other. Device fields,
 * then OAID, then fingerprint and time, then an MD5 sign, then extra fields such as cert or token.
 * Each builder starts from a fresh map returned by the layer below it, so callers may change the
 * result freely. Stored values come from PlateMmkvUtils, which returns "" for keys that were never
 * saved.
 */
package app.plate.net;

import android.os.Build;

import com.androidx.plate.PlateTools;
import com.androidx.plate.R;
import com.androidx.plate.user.PlateBuilder;
import com.androidx.utils.PlateDeviceUtils;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数
 */
public class ParamsBuilder {

    /** App and device: source, channel, brand, model, system version, Android id. */
    public static Map<String, Object> buildDeviceParams() {
        // Reads the builder set through PlateTools.initPlate, or the empty default builder if
        // initPlate has not run.
        PlateBuilder builder = PlateTools.obtainBuilder();
        Map<String, Object> map = new HashMap<>();
        map.put("app_source", builder.getApp_source());
        map.put("app_channel", builder.getApp_channel());
        map.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase());
        map.put("model", Build.MODEL);
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("android_id", PlateDeviceUtils.getAndroidId());
        return map;
    }

    /** Device params and the OAID. */
    public static Map<String, Object> buildParams(String oaid) {
        Map<String, Object> map = buildDeviceParams();
        // A null OAID becomes "" because Retrofit's FieldMap rejects null values.
        map.put("oaid", oaid == null ? "" : oaid);
        return map;
    }

    /** Adds the stored fingerprint and the time. */
    public static Map<String, Object> buildBaseParams(String oaid) {
        Map<String, Object> map = buildParams(oaid);
        map.put("fingerprint", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.key_fingerprint)));
        // Milliseconds as a string, so every call gives a new value and a new sign.
        map.put("ts", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    /** Base params and their sign: MD5 of the sorted key=value pairs. */
    public static Map<String, Object> buildSignedParams(String oaid) {
        Map<String, Object> map = buildBaseParams(oaid);
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts the keys, so the text does not depend on HashMap order, for example
        // "android_id=…&app_channel=…&…&ts=…&". The text keeps its trailing '&'.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so "%032x" pads back to 32 hex digits. A digest
            // starting 0x0a would otherwise give only 31. If MD5 is unavailable, the map comes
            // back without a sign.
            map.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException ignored) {
        }
        return map;
    }

    /** Signed params and the stored cert. */
    public static Map<String, Object> buildSecureParams(String oaid) {
        Map<String, Object> map = buildSignedParams(oaid);
        // The cert is added after signing, so the sign does not cover it.
        map.put("cert", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.key_cert_data)));
        return map;
    }

    /** Base params and the stored token. */
    public static Map<String, Object> buildTrackParams(String oaid) {
        Map<String, Object> map = buildBaseParams(oaid);
        // Reads the plain key "token" that PlateConfigStore.saveToken writes. This map carries no
        // sign.
        map.put("token", PlateMmkvUtils.getString("token"));
        return map;
    }

    /** Base params with the caller's params over them. */
    public static Map<String, Object> mergeParams(String oaid, Map<String, Object> params) {
        Map<String, Object> map = buildBaseParams(oaid);
        if (params != null) {
            // Caller entries replace base entries with the same key. A caller "ts" would override
            // the generated time.
            map.putAll(params);
        }
        return map;
    }
}
