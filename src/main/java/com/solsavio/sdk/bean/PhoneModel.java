/*
 * Collects device facts in static fields shared by the whole process and turns them into query
 * parameters. Every field starts as "". getBase therefore works before any fill and then gives
 * each key an empty value.
 */
package com.solsavio.sdk.bean;

import java.net.URLEncoder;

/**
 * Device information, filled by Util.setGrPhoneModel(activity) and sent with pay and page requests.
 */
public class PhoneModel {
    public static String baseband = "";
    public static String device_id = "";
    public static String device_model = "";
    public static String device_brand = "";
    public static String system = "";
    public static String memory = "";
    public static String cpu_count = "";
    public static String remain_memory = "";
    public static String processor_model = "";
    public static String cpu_max_frequency = "";
    public static String disk_size = "";
    public static String remain_disk_size = "";
    public static String screen_resolution = "";
    public static String network = "";
    public static String app_version = "";

    /** The device fields as a query-string fragment starting with "&". */
    public static String getBase() {
        // Keys come out in a fixed order, and several differ from the field names: system becomes
        // system_version, processor_model becomes cpu_name, and screen_resolution becomes
        // resolution. For example, device_model "A B" gives "&device_model=A+B".
        StringBuilder sb = new StringBuilder();
        append(sb, "baseband", baseband);
        append(sb, "device_id", device_id);
        append(sb, "device_model", device_model);
        append(sb, "device_brand", device_brand);
        append(sb, "system_version", system);
        append(sb, "memory", memory);
        append(sb, "cpu_count", cpu_count);
        append(sb, "remain_memory", remain_memory);
        append(sb, "cpu_name", processor_model);
        append(sb, "cpu_max_frequency", cpu_max_frequency);
        append(sb, "disk_size", disk_size);
        append(sb, "remain_disk_size", remain_disk_size);
        append(sb, "resolution", screen_resolution);
        append(sb, "network", network);
        append(sb, "app_version", app_version);
        return sb.toString();
    }

    /**
     * Encodes each value as UTF-8 form text and writes null as empty. If encoding throws, the key
     * is still appended with an empty value, so the fragment keeps every key.
     */
    private static void append(StringBuilder sb, String key, String value) {
        try {
            sb.append('&').append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (Exception e) {
            sb.append('&').append(key).append('=');
        }
    }
}
