package com.elsavia.tagent;

/**
 * Settings the host applies once through TagentManager.applyConfig.
 */
public class SdkConfig {
    /**
     * Null is allowed here: FileStorage falls back to tagent_events, and Uploader sends nothing
     * without a url.
     */
    public FileConfig fileConfig;
    public UploadConfig uploadConfig;
    public String appId;
    public String appName;
    public String channel;
    public String version;
    public String userId;
    /** events kept in memory before they are written to the file */
    public int maxCacheSize;
    public long reportIntervalMs;

    /**
     * This shows the file only by its name and the upload only by its url.
     */
    @Override
    public String toString() {
        return "SdkConfig{appId=" + appId + ", appName=" + appName + ", channel=" + channel
                + ", version=" + version + ", userId=" + userId + ", maxCacheSize=" + maxCacheSize
                + ", reportIntervalMs=" + reportIntervalMs + ", file=" + (fileConfig == null ? null : fileConfig.fileName)
                + ", upload=" + (uploadConfig == null ? null : uploadConfig.url) + "}";
    }

    /** Where the events file lives: a file name in the app's files directory. */
    public static class FileConfig {
        public String fileName = "tagent_events";
    }

    /** Where uploads go. No default target: without a url nothing is sent. */
    public static class UploadConfig {
        public String url;
        /**
         * This is used as both the connect and the read timeout, in milliseconds.
         */
        public int timeoutMs = 10000;
    }
}
