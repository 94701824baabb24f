/*
 * Serves as the app's facade over the plate code. It holds the builder, stores consent, reads the
 * config switches and placements, starts the config chain and opens the wallpaper step. Consent
 * gates the device report and the OAID lookup. Config values read here are the ones
 * PlateConfigStore saved, so they read false or null until a config has arrived. initPlate must
 * run first, because string resources and the store need its context.
 */
package com.androidx.plate;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.androidx.plate.bean.PlateBean;
import com.androidx.plate.callback.OaidCallBack;
import com.androidx.plate.callback.WorkCallBack;
import com.androidx.plate.user.PlateBuilder;
import com.androidx.utils.PlateContextUtils;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;
import com.androidx.wall.PlateWallMsg;
import com.androidx.wall.PlateWallpaperService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.plate.net.PlateReporter;
import app.plate.sdk.oaid.PlateOaidHelper;

/**
 * The app's entry to the plate code: settings, config switches, placements and reports.
 */
public class PlateTools {
    /** Placement ids (hidden strings, as the config names them). */
    public static final String PLATE_TEN = "qZ3vN8rT1wLk";
    /**
     * getPlateBeanByPID compares this with the pid of each stored placement, as is.
     */
    public static final String PLATE_ZERO = "hD5mX0cP7sJe";
    /** Type of the PlateWallMsg posted when the wallpaper step started by insideOpenWall returns. */
    public static final int WALL_REQUEST = 111;
    /** The agree-click event. */
    private static final String EVENT_CLICK_AGREE = "1000";

    /**
     * A default builder, so obtainBuilder never returns null before initPlate.
     */
    private static PlateBuilder builder = PlateBuilder.instance();

    public static void initPlate(Context context, PlateBuilder plateBuilder) {
        // The context is set first, because every later resource lookup goes through
        // PlateContextUtils.
        PlateContextUtils.setContext(context);
        builder = plateBuilder;
    }

    public static PlateBuilder obtainBuilder() {
        return builder;
    }

    /** Stores the consent; the first consent reports the device. */
    public static void setAgree(boolean agree) {
        String key = PlateStringUtils.getString(R.string.key_agree);
        // Read before writing. true with nothing stored reports the device. A second true does
        // not. Withdrawing and agreeing again reports again.
        boolean first = agree && !PlateMmkvUtils.getBoolean(key, false);
        PlateMmkvUtils.set(key, agree);
        if (first) {
            PlateReporter.uploadDevice();
        }
    }

    public static boolean isExistMarker() {
        return PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.key_marker), false);
    }

    /** The OAID, looked up only after consent; none before. */
    public static void getOaid(OaidCallBack callBack) {
        // Before consent, the callback gets "" synchronously and no lookup starts.
        if (PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.key_agree), false)) {
            PlateOaidHelper.fetchOaid(callBack);
        } else {
            callBack.onResult("");
        }
    }

    /** Cert, then fingerprint, then config and token; the callback gets onFinish. */
    public static void getSeriesConfig(final WorkCallBack callBack) {
        // The next step hangs on onFinish rather than onSuccess. That callback comes after either
        // outcome, so the chain does not wait for the cert to succeed.
        PlateReporter.fetchCert(new WorkCallBack() {
            @Override
            public void onFinish() {
                PlateReporter.initAfterFingerprint(callBack);
            }
        });
    }

    public static void uploadClickAgree() {
        PlateReporter.sendEventIfNeeded(EVENT_CLICK_AGREE);
    }

    /** The launch record, sent when the marker exists. */
    public static void uploadLaunchAndMark() {
        PlateReporter.sendRecordIfMarked();
    }

    public static boolean isTotalOnoff() {
        return PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.key_total_onoff), false);
    }

    public static boolean isInsideOnoff() {
        return PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.key_inside_onoff), false);
    }

    /** The stored config's placement of this id, or null. */
    public static PlateBean getPlateBeanByPID(String pid) {
        // Parses anew on every call. With no config saved, getString gives "", and Gson returns
        // null for empty input.
        List<PlateBean> plates = new Gson().fromJson(PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.key_plates)),
                new TypeToken<List<PlateBean>>() {}.getType());
        if (plates != null) {
            for (PlateBean plate : plates) {
                // A null pid never matches, and with duplicate ids the first one wins.
                if (plate.getPid() != null && plate.getPid().equals(pid)) {
                    return plate;
                }
            }
        }
        return null;
    }

    /** Placement ids stay as the config names them: nothing is decoded. */
    public static String decryption(String pid) {
        return pid;
    }

    /** Opens the live-wallpaper step for the app's wallpaper; when it returns, PlateWallMsg(WALL_REQUEST) is posted. */
    public static void insideOpenWall(ComponentActivity activity, boolean lock) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, PlateWallpaperService.class));
        // The callback posts PlateWallMsg whether the user set the wallpaper or cancelled.
        // Listeners have to check the wallpaper themselves.
        activity.getActivityResultRegistry().register("plate_wall", new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        EventBus.getDefault().post(new PlateWallMsg(WALL_REQUEST));
                    }
                }).launch(intent);
    }
}
