/*
 * Static helpers for the script side. They report storage sizes as a JSON summary, return
 * display-cutout rectangles as JSON, drive the vibrator, recursively list asset files and set the
 * screen orientation. They keep no state of their own and read the context from
 * AppActivity.getContext or AppActivity.mActivity, so those must be set before the calls that use
 * them.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.DisplayCutout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBNative {
    /**
     * A read-write mount always counts. A read-only mount counts only when writeAccess is false,
     * and any other state returns false.
     */
    public static boolean IsExternalMemoryAvailable(boolean writeAccess) {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;

        } else if (!writeAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Block size and count are held as long before multiplying, so large volumes don't overflow
     * int arithmetic.
     */
    public static long GetTotalInternalMemorySize() {
        File root = Environment.getDataDirectory();
        StatFs statInternal = new StatFs(root.getPath());
        long blockSizeInternal = statInternal.getBlockSize();
        long blockCountInternal = statInternal.getBlockCount();
        return blockSizeInternal * blockCountInternal;
    }

    public static long GetAvailableInternalMemorySize() {
        File root = Environment.getDataDirectory();
        StatFs statInternal = new StatFs(root.getPath());
        long blockSizeInternal = statInternal.getBlockSize();
        long availableBlocksInternal = statInternal.getAvailableBlocks();
        return blockSizeInternal * availableBlocksInternal;
    }

    public static long GetTotalExternalMemorySize() {
        // It passes true, so a read-only mount returns -1 just like unmounted storage.
        if (IsExternalMemoryAvailable(true)) {
            File root = Environment.getExternalStorageDirectory();
            StatFs statExternal = new StatFs(root.getPath());
            long blockSizeExternal = statExternal.getBlockSize();
            long blockCountExternal = statExternal.getBlockCount();
            return blockSizeExternal * blockCountExternal;
        }
        return -1;
    }

    public static long GetAvailableExternalMemorySize() {
        if (IsExternalMemoryAvailable(true)) {
            File root = Environment.getExternalStorageDirectory();
            StatFs statExternal = new StatFs(root.getPath());
            long blockSizeExternal = statExternal.getBlockSize();
            long availableBlocksExternal = statExternal.getAvailableBlocks();
            return blockSizeExternal * availableBlocksExternal;
        }
        return -1;
    }

    /**
     * Divides by 1024 at most twice with truncation and adds commas every three digits. For
     * example, 5,368,709,120 bytes becomes 5,242,880 KB, then 5120 MB, giving "5,120MB"; 1536
     * gives "1KB", and values under 1024 get no suffix.
     */
    public static String FormatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are inserted from the right, and the loop stops before offset 0, so none leads
        // the number.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null)
            resultBuffer.append(suffix);

        return resultBuffer.toString();
    }

    public static String getDiskMemorySize() {

        Log.i("MemoryStatus", "< MemoryStatus >");

        JSONObject jsonObj = new JSONObject();
        try {
            long iTotal = GetTotalInternalMemorySize();
            long iFree = GetAvailableInternalMemorySize();
            // Free and Total repeat the internal values under a second pair of keys.
            jsonObj.put("Free", iFree);
            jsonObj.put("Total", iTotal);

            jsonObj.put("InternalTotal", iTotal);
            jsonObj.put("InternalAvail", iFree);

            Log.i("MemoryStatus", "Total Internal MemorySize : " + FormatSize(iTotal));
            Log.i("MemoryStatus", "Available Internal MemorySize : " + FormatSize(iFree));

            // External keys appear only when external storage is mounted read-write.
            if (IsExternalMemoryAvailable(true)) {
                iTotal = GetTotalExternalMemorySize();
                iFree = GetAvailableExternalMemorySize();

                Log.i("MemoryStatus", "Total External MemorySize : " + FormatSize(iTotal));
                Log.i("MemoryStatus", "Available External MemorySize : " + FormatSize(iFree));

                jsonObj.put("ExternalTotal", iTotal);
                jsonObj.put("ExternalAvail", iFree);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj.toString();
    }

    /**
     * On API 28 and up this returns the cutout's bounding rectangles as a JSON array of
     * {left,top,right,bottom}. An older API, no cutout, or any exception (for example, null insets
     * before the view is attached) gives "[]".
     */
    public static String getCutOutRects() {
        Activity activity = (Activity) AppActivity.getContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    List<Rect> safeInsets = cutout.getBoundingRects();
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < safeInsets.size(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("left", safeInsets.get(i).left);
                        jsonObj.put("top", safeInsets.get(i).top);
                        jsonObj.put("right", safeInsets.get(i).right);
                        jsonObj.put("bottom", safeInsets.get(i).bottom);
                        jsonArray.put(jsonObj);
                    }

                    return jsonArray.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "[]";
    }

    /**
     * Widens the int timings to long and plays them once, since -1 means no repeat. It returns
     * true whether or not a vibrator exists.
     */
    public static boolean vibratePattern(int[] pattern) {
        Vibrator v = (Vibrator) AppActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        if (v != null) {
            long[] timings = new long[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                timings[i] = pattern[i];
            }

            v.vibrate(timings, -1);
        }

        return true;
    }

    /**
     * On API 26 and up, a mismatch between pattern and amplitude lengths returns without
     * vibrating. Below 26 it falls back to super_pattern timings without amplitudes. It always
     * returns true.
     */
    public static boolean vibrateAmplitude(int[] pattern, int[] amplitude, int[] super_pattern) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (amplitude.length != pattern.length) return true;
        
            Vibrator v = (Vibrator) AppActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);

            if (v != null) {
                long[] timings = new long[amplitude.length];
                for (int i = 0; i < amplitude.length; i++) {
                    timings[i] = pattern[i];
                }
                
                v.vibrate(VibrationEffect.createWaveform(timings, amplitude, -1));
            }
        } else {
            if (super_pattern != null && super_pattern.length > 0) {
                vibratePattern(super_pattern);
            }
        }

        return true;
    }

    public static String[] listAssetFiles(String path) {
        ArrayList<String> out = new ArrayList<String>();

        listAssetFilesRecursively(path, out);

        return out.toArray(new String[out.size()]);
    }

    public static void listAssetFilesRecursively(String path, ArrayList<String> out) {
        AssetManager assetManager = AppActivity.getContext().getAssets();
        String [] list;

        try {
            list = assetManager.list(path);
            // An empty list, whether from a file, a missing path or an empty folder, is logged and
            // adds nothing.
            if (list.length > 0) {
                for (String file : list) {
                    System.out.println("File path = " + file);
                    // A name without a dot is recursed into as a folder, and a name with a dot is
                    // recorded as a file.
                    if (file.indexOf(".") < 0) {
                        // An empty root path avoids a leading "/" in recursion and for files at
                        // the root.
                        if (path.equals("")) {
                            listAssetFilesRecursively(file, out);
                        } else {
                            listAssetFilesRecursively(path + "/" + file, out);
                        }
                    }
                    else
                        out.add(path.equals("") ? file : path + "/" + file);
                }
            } else {
                System.out.println("[JSBNative]listAssetFiles Failed Path = " + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a screen-orientation constant for setRequestedOrientation. It returns false when no
     * activity is set or when the call throws.
     */
    public static boolean setScreenOrientation(int screenOrientation) {
        if (AppActivity.mActivity != null) {
            try {
                AppActivity.mActivity.setRequestedOrientation(screenOrientation);
                return true;
            } catch (Exception e) {
                // report failure to the caller
            }
        }

        return false;
    }
}
