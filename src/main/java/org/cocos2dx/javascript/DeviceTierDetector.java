/*
 * Decides whether the device should run in a "lite" mode from its RAM, the system low-RAM flag,
 * the CPU hardware string and, once known, the GL renderer string. detectBasic reads memory and
 * build info and classifies without a renderer. recheckWithRenderer later reruns the same rule on
 * a previous Hints plus a renderer string and returns a new Hints that keeps the earlier fields.
 * Both paths share decideLite, so a device already lite from RAM or CPU stays lite after the
 * recheck.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

public final class DeviceTierDetector {

    private static final String TAG = "DeviceTier";

    /**
     * Fields are set once in the constructor; the abis array is stored as passed in.
     */
    public static class Hints {
        public final long ramBytes;
        public final int ramGBRounded;
        public final boolean isLowRamDevice;
        public final String cpuHardware;
        public final String[] abis;
        public final String glRenderer;
        public final boolean isLite;

        Hints(long ramBytes, int ramGBRounded, boolean isLowRamDevice,
              String cpuHardware, String[] abis,
              String glRenderer, boolean isLite) {
            this.ramBytes = ramBytes;
            this.ramGBRounded = ramGBRounded;
            this.isLowRamDevice = isLowRamDevice;
            this.cpuHardware = cpuHardware;
            this.abis = abis;
            this.glRenderer = glRenderer;
            this.isLite = isLite;
        }

        /**
         * abis is flattened to one comma-joined string; any exception while building yields the
         * literal "{}".
         */
        public String toJson() {
            try {
                JSONObject o = new JSONObject();
                o.put("ramBytes", ramBytes);
                o.put("ramGB", ramGBRounded);
                o.put("isLowRamDevice", isLowRamDevice);
                o.put("cpuHardware", cpuHardware);
                o.put("abis", TextUtils.join(",", abis));
                o.put("glRenderer", glRenderer);
                o.put("isLite", isLite);
                return o.toString();
            } catch (Exception e) {
                return "{}";
            }
        }
    }

    public static Hints detectBasic(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long ram = mi.totalMem;
        // Rounds to the nearest whole GiB. For example, a totalMem of 3.6 GiB becomes 4, which is
        // lite under rule (1), while 4.6 GiB becomes 5 and is not.
        int ramGB = (int) Math.round(ram / (1024.0 * 1024.0 * 1024.0));
        boolean low = am.isLowRamDevice();

        String hw = (Build.HARDWARE != null) ? Build.HARDWARE : "";
        String[] abis = (Build.SUPPORTED_ABIS != null) ? Build.SUPPORTED_ABIS : new String[0];

        // No renderer is known yet, so the GPU rule can't fire here; it only applies after
        // recheckWithRenderer.
        boolean lite = decideLite(ramGB, low, hw, null);
        return new Hints(ram, ramGB, low, hw, abis, null, lite);
    }

    public static Hints recheckWithRenderer(Hints prev, String glRenderer) {
        // A null renderer is stored as "", so glRenderer is non-null in any Hints from this
        // method.
        String r = glRenderer != null ? glRenderer : "";
        boolean lite = decideLite(prev.ramGBRounded, prev.isLowRamDevice, prev.cpuHardware, r);
        return new Hints(prev.ramBytes, prev.ramGBRounded, prev.isLowRamDevice, prev.cpuHardware, prev.abis, r, lite);
    }

    /**
     * ★ 임시 라이트 판단 규칙
     * - 기본값은 false. 아래 조건일 때만 true.
     */
    private static boolean decideLite(int ramGB, boolean lowRamDevice, String cpuHw, String glR) {
        // (1) RAM 4GB 이하면 라이트
        if (ramGB <= 4) return true;

        // (2) 저사양 단말 플래그
        if (lowRamDevice) return true;

        // (3) Cortex-A53 등 구형 CPU 키워드
        final String cpu = (cpuHw != null ? cpuHw : "").toLowerCase();
        // The match is on lowercased Build.HARDWARE, and "a53" already covers "cortex-a53".
        if (cpu.contains("a53") || cpu.contains("cortex-a53")) return true;

        // (4) 특정 GPU 문자열
        final String gpu = (glR != null ? glR : "").toLowerCase();
        // This rule is reached only when RAM is above 4 GB, the low-RAM flag is off and no A53
        // keyword matched.
        if (gpu.contains("mali-g52")) return true;

        return false; // 그 외는 Lite가 아님
    }
}
