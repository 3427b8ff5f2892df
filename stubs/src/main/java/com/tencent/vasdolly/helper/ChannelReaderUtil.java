// Stands in for the VasDolly channel reader, which is not available here. In this stand-in the channel
// tag is the archive comment of the installed package file (ApplicationInfo.sourceDir), written as
// "channel=<tag>"; a package without such a comment, or one that cannot be read, has no tag (null).
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {
    private static final String PREFIX = "channel=";

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            String channel = comment != null && comment.startsWith(PREFIX) && comment.length() > PREFIX.length()
                    ? comment.substring(PREFIX.length()).trim() : null;
            Log.i("ChannelReaderUtil-stub", apk + " -> " + channel);
            return channel;
        } catch (IOException e) {
            Log.i("ChannelReaderUtil-stub", "cannot read " + apk + ": " + e);
            return null;
        }
    }
}
