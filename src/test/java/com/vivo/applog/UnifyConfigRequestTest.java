/*
 * Tests UnifyConfigRequest, which reads a version for an app id and source id from a content
 * provider, or 0. ConfigProvider answers only the exact selection arguments the request sends. For
 * those it returns two rows whose content holds a JSON versions array. The expectations show that
 * an exact id and source match gives that entry's version, other sources fall back to the entry
 * with an empty source, and no match or no provider gives 0.
 */
package com.vivo.applog;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnifyConfigRequestTest {

    /** The unified-config provider as a device would have it. */
    public static class ConfigProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"id", "identifier", "fileVersion", "content"});
            // Any other selection arguments get an empty cursor, so a nonzero result also confirms
            // the arguments the request sends.
            if (!Arrays.asList("vivodata", "1", "100", "id_vivodata").equals(Arrays.asList(args))) return c;
            // content is a blob of JSON bytes, not text.
            c.addRow(new Object[]{1, "vivodata", "1", "{\"versions\":[]}".getBytes()});
            c.addRow(new Object[]{2, "vivodata", "1", ("{\"versions\":[{\"id\":\"888888\",\"s\":\"\",\"v\":3},"
                    + "{\"id\":\"888888\",\"s\":\"77\",\"v\":9},{\"id\":\"5\",\"s\":\"\",\"v\":4}]}").getBytes()});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static long version(String appId, String srcId) {
        return new UnifyConfigRequest(RuntimeEnvironment.getApplication(), appId, srcId).execute();
    }

    @Test
    public void readsVersionFromProvider() {
        Robolectric.setupContentProvider(ConfigProvider.class, "com.vivo.daemonservice.unifiedconfigprovider");
        // "77" matches the entry with v 9. "12" and "" fall back to v 3, the empty-source entry
        // for 888888. The string "null" gets 0, and app id "1" has no entry at all.
        assertEquals(9, version("888888", "77"));
        assertEquals(3, version("888888", "12"));
        assertEquals(3, version("888888", ""));
        assertEquals(0, version("888888", "null"));
        assertEquals(0, version("1", ""));
    }

    @Test
    public void noProviderGivesZero() {
        // This test registers no provider, so the request finds nothing and returns 0.
        assertEquals(0, version("888888", "77"));
    }
}
