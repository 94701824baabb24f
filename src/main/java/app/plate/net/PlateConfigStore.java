/*
 * Writes backend replies into the key-value store, where PlateTools and ParamsBuilder read them
 * back. Placements are kept as one JSON string, and the switches are kept as booleans.
 */
package app.plate.net;

import com.androidx.plate.R;
import com.androidx.plate.bean.ConfigEntity;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;
import com.google.gson.Gson;

/**
 * 配置存储
 */
public class PlateConfigStore {

    /** The marker and the placements. */
    public static void saveConfig(ConfigEntity config) {
        PlateMmkvUtils.set(PlateStringUtils.getString(R.string.key_marker), config.getMarker());
        // getPlateBeanByPID parses this JSON back. A null list is written as "null" and reads back
        // as no placements.
        PlateMmkvUtils.set(PlateStringUtils.getString(R.string.key_plates), new Gson().toJson(config.getPlates()));
    }

    /** The switches and the union site. */
    public static void saveSettings(ConfigEntity config) {
        // Only 1 turns a switch on. 0, 2 or a missing value all store false.
        PlateMmkvUtils.set(PlateStringUtils.getString(R.string.key_total_onoff), config.getTotal_onoff() == 1);
        PlateMmkvUtils.set(PlateStringUtils.getString(R.string.key_inside_onoff), config.getInside_onoff() == 1);
        PlateMmkvUtils.set(PlateStringUtils.getString(R.string.key_union_site), config.getUnion_site());
    }

    public static void saveToken(String token) {
        // ParamsBuilder.buildTrackParams reads this same key.
        PlateMmkvUtils.set("token", token);
    }
}
