/*
 * Files live under tagent_monitor in the app's files directory, and init must run first: before
 * it, writes are dropped and reads give 0. Counters are stored as decimal text that writeCount
 * replaces and the read methods parse back.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Debug counters kept in small files: on_event.log, save_file.log and get_file.log hold one
 * number each; writeLine appends to a log.
 */
public final class MonitorStats {
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "tagent_monitor");
        dir.mkdirs();
    }

    public static int eventCount() {
        return readCount("on_event.log");
    }

    public static int saveCount() {
        return readCount("save_file.log");
    }

    /**
     * This no-argument overload reads the get_file.log counter; the private readCount(String) does
     * the parsing.
     */
    public static int readCount() {
        return readCount("get_file.log");
    }

    public static void writeLine(String file, String line) {
        write(file, line + "\n", true);
    }

    public static void writeCount(String file, int count) {
        // Overwrites the whole file, unlike writeLine, which appends.
        write(file, String.valueOf(count), false);
    }

    private static int readCount(String file) {
        try {
            // Surrounding whitespace is trimmed, so a file holding "42\n" reads as 42; a missing
            // or non-numeric file gives 0.
            return Integer.parseInt(new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void write(String file, String text, boolean append) {
        if (dir == null) {
            return;
        }
        // Write errors are ignored, so a counter can keep its old value without notice.
        try (FileWriter w = new FileWriter(new File(dir, file), append)) {
            w.write(text);
        } catch (IOException ignored) {
        }
    }
}
