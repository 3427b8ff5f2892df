package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solsavio.sdk.bean.PhoneModel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

public class Util {
    /** SP key of the device id made on first use. */
    public static final String SP_DEVICE_ID = "solsavio_device_uuid";
    /** SP key where the OAID plug-in stores the OAID. */
    public static final String SP_OAID = "solsavio_oaid";

    /**
     * Guard window in milliseconds of elapsedRealtime: a second call less than 800 ms after the
     * previous one counts as fast.
     */
    private static final long CLICK_INTERVAL = 800;
    // one time per name: the names guard steps of the same flow (GrAPI, then GrPlatform)
    private static long lastFastDoubleClick;
    private static long lastFastClick;
    private static long lastDoubleClick;

    /** True while the soft keyboard is open for this field. */
    public static boolean checkInputMethodVisible(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // False when the input method service is missing, when the field has no focus, or when the
        // manager is not serving this field.
        return imm != null && editText.hasFocus() && imm.isActive(editText);
    }

    public static void hideSoftInputForDialogFragment(EditText editText, Activity activity) {
        if (activity == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field's window token picks the window to hide the keyboard from; 0 adds no hide
            // flags.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** This install's device id (a UUID made on first use and kept). */
    public static String getDeviceParams() {
        // isEmpty() is called on the result directly, so this relies on getString never returning
        // null for a missing key.
        String id = SPUtil.getString(SP_DEVICE_ID);
        if (id.isEmpty()) {
            // 32 hex characters: the 36-character UUID text without its four dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            // Stored before returning, so later calls return the same id for as long as the stored
            // value stays.
            SPUtil.share(SP_DEVICE_ID, id);
        }
        return id;
    }

    /** The OAID stored by the OAID plug-in, "" when none. */
    public static String getMSADeviceParams() {
        return SPUtil.getString(SP_OAID);
    }

    /**
     * Saved float-ball position as {x%, y%} of the screen. The drag handler stores pixels "x|y"
     * (solsavio_float_location); they are turned into percent here. Default: left edge, 20% down.
     */
    public static int[] getFloatPosition(Context context) {
        int[] position = {0, 20};
        String saved = SPUtil.getString("solsavio_float_location");
        // An empty or unseparated value splits into a single part and leaves the default.
        String[] parts = saved.split("\\|");
        if (parts.length == 2) {
            try {
                int width = ScreenUtils.getScreenWidth(context);
                int height = ScreenUtils.getScreenHeight(context);
                // A zero size would divide by zero, so the default stays.
                if (width > 0 && height > 0) {
                    // Pixels to percent in integer math, clamped to 0..100: x = 270 on a 1080-wide
                    // screen gives 270 * 100 / 1080 = 25.
                    position[0] = Math.max(0, Math.min(100, Integer.parseInt(parts[0].trim()) * 100 / width));
                    position[1] = Math.max(0, Math.min(100, Integer.parseInt(parts[1].trim()) * 100 / height));
                }
            } catch (NumberFormatException e) {
                // If x parsed and y did not, the new x is kept with the default y.
                LogUtil.i("float location unreadable: " + saved);
            }
        }
        return position;
    }

    /**
     * Null when the package is not found or declares no meta-data.
     */
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Manifest meta-data as text ("" when absent). */
    public static String getStringFromMateData(Context context, String key) {
        Bundle data = metaData(context);
        // A value of any type is returned as text; an int 5 comes back as "5".
        Object value = data == null ? null : data.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** Manifest meta-data as int (0 when absent or not a number). */
    public static int getIntFromMateData(Context context, String key) {
        Bundle data = metaData(context);
        Object value = data == null ? null : data.get(key);
        // A Float value is truncated: 2.7 gives 2.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text such as " 42 " is trimmed and parsed; any other text gives 0.
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when called again within the guard interval (GrAPI's taps). */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call (stored time 0) is never fast. Every call, fast or not, restarts the
        // window, so taps 500 ms apart keep returning true.
        boolean fast = lastFastDoubleClick != 0 && now - lastFastDoubleClick < CLICK_INTERVAL;
        lastFastDoubleClick = now;
        return fast;
    }

    /** True when called again within the guard interval (GrPlatform pay). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Same rule as isFastDoubleClick, with its own timestamp, so a pay tap does not block a
        // login tap.
        boolean fast = lastFastClick != 0 && now - lastFastClick < CLICK_INTERVAL;
        lastFastClick = now;
        return fast;
    }

    /** True when called again within the guard interval (GrPlatform login). */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Same rule again, with its own timestamp for login.
        boolean fast = lastDoubleClick != 0 && now - lastDoubleClick < CLICK_INTERVAL;
        lastDoubleClick = now;
        return fast;
    }

    /** Fills PhoneModel with this device's data. */
    @SuppressWarnings("deprecation")
    public static void setGrPhoneModel(Activity activity) {
        // A null radio version is stored as "".
        PhoneModel.baseband = Build.getRadioVersion() == null ? "" : Build.getRadioVersion();
        PhoneModel.device_id = getDeviceParams();
        PhoneModel.device_model = Build.MODEL;
        PhoneModel.device_brand = Build.BRAND;
        PhoneModel.system = Build.VERSION.RELEASE;
        // When the service is missing, the memory fields keep their earlier values.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Both values are in bytes, stored as decimal text.
            PhoneModel.memory = String.valueOf(mi.totalMem);
            PhoneModel.remain_memory = String.valueOf(mi.availMem);
        }
        PhoneModel.cpu_count = String.valueOf(Runtime.getRuntime().availableProcessors());
        PhoneModel.processor_model = PhoneUtil.getCpuName(activity);
        // The kernel reports this in kHz; the value is "" when the file is absent or unreadable.
        PhoneModel.cpu_max_frequency = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try {
            // Sizes of the data partition in bytes; on failure the disk fields keep their earlier
            // values.
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            PhoneModel.disk_size = String.valueOf(fs.getTotalBytes());
            PhoneModel.remain_disk_size = String.valueOf(fs.getAvailableBytes());
        } catch (Exception e) {
            LogUtil.i("statfs: " + e);
        }
        PhoneModel.screen_resolution = ScreenUtils.getScreenResolution(activity);
        PhoneModel.network = NetWorkUtil.getNetworkStateName();
        PhoneModel.app_version = AppUtils.getSolsavioGameVersion(activity);
    }

    /**
     * First line, trimmed; "" when the file is empty, missing or unreadable.
     */
    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
