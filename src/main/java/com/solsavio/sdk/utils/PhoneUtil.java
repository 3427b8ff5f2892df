package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class PhoneUtil {

    /** Battery level in percent, -1 when unknown. */
    public static int getBattery(Context context) {
        // A null receiver only reads the sticky battery broadcast; nothing stays registered.
        Intent status = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division rounds down, e.g. level 45 of scale 50 gives 90.
        return level * 100 / scale;
    }

    /** The processor name from /proc/cpuinfo, else Build.HARDWARE. */
    public static String getCpuName(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                // Case is ignored and the first matching line wins, e.g. "Hardware : X" gives "X".
                if (lower.startsWith("hardware") || lower.startsWith("model name")) {
                    int i = line.indexOf(':');
                    if (i >= 0) {
                        return line.substring(i + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.i("cpuinfo: " + e);
        }
        // Used when the file cannot be read or has no such line.
        return Build.HARDWARE;
    }
}
