/*
 * Drives JSBNative and RequestPermission against an AppActivity that AppActivityTest.start
 * launches before each test. Robolectric shadows stand behind storage, the vibrator, assets,
 * orientation and permissions. A custom shadow replaces RequestPermission.onPermissionsResult, so
 * each permission result lands in a static list as "requestCode:result" for the tests to compare.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.*;

import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** JSBNative and RequestPermission on a started AppActivity, then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceBridgesTest.PermissionCallback.class)
public class DeviceBridgesTest {

    @Implements(RequestPermission.class)
    public static class PermissionCallback {
        /**
         * Static, so it outlives a test; launch clears it before each one.
         */
        static final List<String> results = new ArrayList<>();
        @Implementation protected static void onPermissionsResult(int requestCode, int result) {
            results.add(requestCode + ":" + result);
        }
    }

    private ActivityController<AppActivity> controller;
    private AppActivity a;

    @Before
    public void launch() {
        PermissionCallback.results.clear();
        controller = AppActivityTest.start();
        a = controller.get();
    }

    @Test
    public void storageSizes() throws Exception {
        // registerStats takes the total, free and available block counts, and the shadow reports
        // 4096-byte blocks, so the 100 internal blocks read back as 409600 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
        // External sizes are reported only for a writable mount; the next test shows that a
        // read-only mount leaves them out.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 80, 60);
        JSONObject disk = new JSONObject(JSBNative.getDiskMemorySize());
        assertEquals(100 * 4096L, disk.getLong("InternalTotal"));
        assertEquals(40 * 4096L, disk.getLong("InternalAvail"));
        // Free is 40 blocks, the available count, and not the 50 free blocks registered above, so
        // "Free" follows available space.
        assertEquals(40 * 4096L, disk.getLong("Free"));
        assertEquals(200 * 4096L, disk.getLong("ExternalTotal"));
        assertEquals(60 * 4096L, disk.getLong("ExternalAvail"));
    }

    @Test
    public void storageRulesWithoutWritableExternalMediaAndFormatSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // The flag asks for write access: read-only media counts as available only when writing
        // isn't required.
        assertTrue(JSBNative.IsExternalMemoryAvailable(false));
        assertFalse(JSBNative.IsExternalMemoryAvailable(true));
        assertEquals(-1, JSBNative.GetTotalExternalMemorySize());
        assertFalse(new JSONObject(JSBNative.getDiskMemorySize()).has("ExternalTotal"));
        // 5368709120 bytes divided by 1024 twice gives 5120, printed with grouping as 5,120MB;
        // 2048 becomes 2KB, and 1023 stays in bytes with no unit.
        assertEquals("5,120MB", JSBNative.FormatSize(5368709120L));
        assertEquals("1,234,567MB", JSBNative.FormatSize(1234567L << 20));
        assertEquals("2KB", JSBNative.FormatSize(2048));
        assertEquals("1,023", JSBNative.FormatSize(1023));
    }

    @Test
    public void cutOutRectsWithoutACutOutAreEmpty() {
        assertEquals("[]", JSBNative.getCutOutRects());
    }

    @Test
    public void vibration() {
        Vibrator vibrator = a.getSystemService(Vibrator.class);
        assertTrue(JSBNative.vibratePattern(new int[] {0, 100, 50, 200}));
        assertArrayEquals(new long[] {0, 100, 50, 200}, shadowOf(vibrator).getPattern());
        // A repeat of -1 means the pattern plays once.
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        assertTrue(JSBNative.vibrateAmplitude(new int[] {0, 120, 80}, new int[] {0, 255, 64}, null));
        assertArrayEquals(new long[] {0, 120, 80}, shadowOf(vibrator).getPattern());
        // When the amplitude array's length differs from the timings' length, the call skips
        // vibrating but still returns true, so the pattern from the previous call stays.
        assertTrue("mismatched lengths skip", JSBNative.vibrateAmplitude(new int[] {10, 20}, new int[] {255}, null));
        assertArrayEquals(new long[] {0, 120, 80}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void listAssetFilesGivesEveryFileBelowThePath() {
        assertArrayEquals(new String[] {"images/android-logo-mask.png", "images/android-logo-shine.png",
                "images/clock_font.png", "images/progress_font.png"}, JSBNative.listAssetFiles("images"));
        // An unknown path yields an empty array, not null.
        assertEquals(0, JSBNative.listAssetFiles("no-such-dir").length);
    }

    @Test
    public void setScreenOrientation() {
        assertTrue(JSBNative.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        // The system turns the screen: the running activity takes the change, it is not recreated.
        Configuration landscape = new Configuration(a.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = landscape.screenHeightDp;
        // Reads the width from the activity's configuration because landscape.screenWidthDp was
        // overwritten on the line before.
        landscape.screenHeightDp = a.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(landscape);
        assertSame(a, controller.get());
        assertTrue(a.isResumed());
    }

    @Test
    public void permissionCheckRationaleRequestAndResult() {
        assertFalse(RequestPermission.IsPermission(CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(RequestPermission.IsPermission(CAMERA));
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        assertTrue(RequestPermission.shouldShowRequestPermissionRationale(RECORD_AUDIO));
        // The request goes out with code 7171, the only code the result handler below acts on.
        RequestPermission.RequestPermission(RECORD_AUDIO);
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(7171, asked.requestCode);
        assertArrayEquals(new String[] {RECORD_AUDIO}, asked.requestedPermissions);
        a.onRequestPermissionsResult(7171, asked.requestedPermissions, new int[] {0});
        assertEquals(List.of("7171:0"), PermissionCallback.results);
    }

    @Test
    public void permissionResultIsMinusOneWhenEmptyAndOtherCodesAreIgnored() {
        // An empty grant array reports -1 for code 7171, and the call with code 1234 records
        // nothing.
        a.onRequestPermissionsResult(7171, new String[0], new int[0]);
        a.onRequestPermissionsResult(1234, new String[] {CAMERA}, new int[] {0});
        assertEquals(List.of("7171:-1"), PermissionCallback.results);
    }
}
