/*
 * Estimates junk bytes by walking the app's cache directory and then shared storage, and also
 * carries flags the cleaning screens set and read. The walk counts folders named like caches, temp
 * or logs, files with temp, log or apk extensions, and folders under Android/data or Android/obb
 * that are not named after an installed package. Nothing is cached; each call rescans.
 */
package com.junk.scanner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.androidx.utils.PlateContextUtils;
import com.common.utils.PrefsHelper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Junk on the device (cache, temp, log, apk and leftover files of removed apps) and the cleaning screens' shared values. */
public class JunkScanner {

    private static final Set<String> JUNK_DIRS = new HashSet<>(Arrays.asList("cache", ".cache", "temp", "tmp", ".tmp", "log", "logs"));
    private static final Set<String> JUNK_EXTS = new HashSet<>(Arrays.asList("tmp", "temp", "log", "apk"));
    private static final int MAX_DEPTH = 12;
    /**
     * Created lazily; getInstance is synchronized so that concurrent callers get the same
     * instance.
     */
    private static JunkScanner instance;

    private int wxSize;
    private float testNet;

    public static synchronized JunkScanner getInstance() {
        if (instance == null) {
            instance = new JunkScanner();
        }
        return instance;
    }

    public int getWxSize() {
        return wxSize;
    }

    public void setWxSize(int wxSize) {
        this.wxSize = wxSize;
    }

    public void setTestNet(float testNet) {
        this.testNet = testNet;
    }

    /**
     * Backed by the key-value store; true when the value has never been set.
     */
    public boolean getPush() {
        return PrefsHelper.getBoolean("push", true);
    }

    public void setPush(boolean push) {
        PrefsHelper.set("push", push);
    }

    /** Bytes of junk found now in the app's caches and the readable shared storage. */
    public double getRubbish_size() {
        Context context = PlateContextUtils.getContext();
        long size = dirSize(context.getCacheDir());
        File root = Environment.getExternalStorageDirectory();
        if (root != null && root.canRead()) {
            return size + scan(root, context.getPackageManager(), 0, false);
        }
        // When shared storage cannot be read, only the app's own external cache is added.
        return size + dirSize(context.getExternalCacheDir());
    }

    private long scan(File dir, PackageManager pm, int depth, boolean inAppData) {
        File[] files = dir.listFiles();
        // An unreadable folder lists as null and counts 0. Recursion stops past depth 12, counted
        // from 0 at the storage root.
        if (files == null || depth > MAX_DEPTH) {
            return 0;
        }
        long size = 0;
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                // A junk-named folder is counted whole, without descending into it. Inside an
                // app-data folder, any folder whose name makes getPackageInfo throw counts whole
                // as leftovers.
                if (JUNK_DIRS.contains(name) || (inAppData && !isInstalled(pm, f.getName()))) {
                    size += dirSize(f);
                } else {
                    // The flag is set only for data and obb inside Android at depth 1. The root is
                    // depth 0, so root/Android is scanned at depth 1, and its data child is
                    // scanned with appData true. The dir name is compared without lowercasing.
                    boolean appData = depth == 1 && dir.getName().equals("Android") && (name.equals("data") || name.equals("obb"));
                    size += scan(f, pm, depth + 1, appData);
                }
            } else if (name.indexOf('.') >= 0 && JUNK_EXTS.contains(name.substring(name.lastIndexOf('.') + 1))) {
                size += f.length();
            }
        }
        return size;
    }

    private static boolean isInstalled(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static long dirSize(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        long size = 0;
        if (files != null) {
            for (File f : files) {
                size += dirSize(f);
            }
        }
        return size;
    }
}
