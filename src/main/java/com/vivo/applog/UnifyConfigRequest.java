/*
 * Reads a unified configuration file from a system content provider and extracts the version
 * configured for this app id and optional source app id. execute runs the provider query and then
 * parses the returned JSON; which provider address is used depends on whether the ABE host package
 * is installed at a high enough version. Failures are logged in debug mode and swallowed, so the
 * task yields 0 when nothing usable is found. It runs as a named background task with a
 * five-second timeout.
 */
package com.vivo.applog;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UnifyConfigRequest extends BaseTask<Long> {

    public static final String TAG = "UnifyConfig";

    public static final String TARGET_IDENTIFIER = "vivodata"; // 标识入参（targetIdentifier）

    public static final String FILE_VERSION = "1"; // 文件版本号（fileVersion）

    public static final String FILE_TYPE = "100"; // 文件类型（fileType）

    /**
     * Sent as the fourth selection argument, after the three constants above.
     */
    public static final String ID_COLUMN = "id_vivodata";

    public Context context;

    public String appId;

    public String sourceAppId;

    public UnifyConfigRequest(Context context, String appId, String sourceAppId) {
        super("v-unify-config");
        this.context = context;
        this.appId = appId;
        this.sourceAppId = sourceAppId;
    }

    @Override
    public long getTimeoutMillis() {
        return TimeUnit.SECONDS.toMillis(5);
    }

    @Override
    public Long execute() {
        if (AppLogger.debugEnabled) {
            AppLogger.debug(TAG, "request unify config appId: " + appId
                    + ", sourceAppId: " + sourceAppId);
        }
        String content = queryUnifyConfig();
        // An empty string from the query turns into version 0.
        return findVersion(content);
    }

    /**
     * Returns the version of the first entry whose id equals appId and whose s equals sourceAppId;
     * failing that, when a distinct source id is set, the last entry for appId with an empty s.
     * For appId 12, sourceAppId 34 and versions [{id:12,v:3},{id:12,s:34,v:5}] the first entry
     * sets the fallback to 3 and the second returns 5; without the second entry the result is 3.
     */
    private long findVersion(String content) {
        if (!TextUtils.isEmpty(content)) {
            long lastVersion = 0;
            try {
                if (TextUtils.isEmpty(appId)) {
                    return 0;
                }
                // Parsing normalises the id so that "012" matches "12"; a non-numeric id throws
                // into the catch below, which at that point returns 0.
                String appIdTemp = String.valueOf(Integer.parseInt(appId));
                String sourceAppIdTemp = "";
                // A source id equal to the app id is treated as absent, so only entries with an
                // empty s then match exactly.
                if (!TextUtils.isEmpty(sourceAppId) && !sourceAppId.equals(appId)) {
                    sourceAppIdTemp = String.valueOf(Integer.parseInt(sourceAppId));
                }
                JSONObject json = new JSONObject(content);
                if (!json.has("versions")) {
                    return 0;
                }
                JSONArray jsonArray = json.optJSONArray("versions");
                if (jsonArray == null) {
                    if (AppLogger.debugEnabled) {
                        AppLogger.debug(TAG, "no have versions key of json!");
                    }
                    return 0;
                }
                for (int index = 0, len = jsonArray.length(); index < len; index++) {
                    JSONObject entry = jsonArray.getJSONObject(index);
                    String id = "";
                    if (entry.has("id")) {
                        id = entry.optString("id", "").trim();
                    }
                    String source = "";
                    if (entry.has("s")) {
                        source = entry.optString("s", "").trim();
                    }
                    // Missing keys default to an empty string and 0, so an entry without s counts
                    // as having an empty source.
                    long version = 0;
                    if (entry.has("v")) {
                        version = entry.optLong("v", 0);
                    }
                    if (appIdTemp.equals(id)) {
                        // 命中应用id
                        if (sourceAppIdTemp.equals(source)) {
                            // 匹配分发ID,返回结果
                            return version;
                        } else if (!TextUtils.isEmpty(sourceAppIdTemp)
                                && TextUtils.isEmpty(source)) {
                            // 匹配应用，默认匹配分发ID为空的节点，但继续匹配分发id节点
                            lastVersion = version;
                        }
                    }
                }
                // 返回默认匹配的版本
                return lastVersion;
            } catch (Exception e) {
                // A malformed entry part-way through still returns any fallback found before it.
                if (AppLogger.debugEnabled) {
                    AppLogger.debug(TAG, "find() exception!", e);
                }
                // 异常时返回已匹配到的默认版本
                return lastVersion;
            }
        }
        return 0;
    }

    /**
     * 根据ABE宿主是否支持选择uri
     * @return uri
     */
    private String providerUri() {
        if (isAbeSupported()) {
            return "content://com.vivo.abe.unifiedconfig.provider/configs";
        }
        return "content://com.vivo.daemonservice.unifiedconfigprovider/configs";
    }

    /**
     * 判断ABE宿主是否支持
     */
    private boolean isAbeSupported() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Only API levels above 27 look at the ABE package version; lower levels always use the
        // daemon service provider.
        if (sdkVersion > 27) {
            int packageCode = getAbeVersionCode();
            if (AppLogger.debugEnabled) {
                AppLogger.debug(TAG, "sdkVersion = " + sdkVersion + ", abeCode = " + packageCode);
            }
            if (packageCode >= 40700) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取com.vivo.abe的versionCode
     * @return versionCode
     */
    private int getAbeVersionCode() {
        PackageManager packageManager = context.getPackageManager();
        int packageCode = 0;
        try {
            // A missing package throws, which is caught so the code stays 0 and ABE counts as
            // unsupported.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.vivo.abe", 0);
            packageCode = packageInfo.versionCode;
        } catch (Throwable e) {
            if (AppLogger.debugEnabled) {
                AppLogger.error(TAG, "packageCode exception", e);
            }
        }
        return packageCode;
    }

    /**
     * Returns the decoded blob from the fourth column of the last row that has one, or an empty
     * string when URI parsing, provider lookup, the query or the cursor fails.
     */
    private String queryUnifyConfig() {
        String fileContent = "";
        Uri uri = null;
        ContentProviderClient contentProviderClient = null;
        ContentResolver resolver = null;
        try {
            uri = Uri.parse(providerUri());
        } catch (Throwable e) {
            if (AppLogger.debugEnabled) {
                AppLogger.error(TAG, "unify config Uri.parse() exception", e);
            }
        }
        try {
            if (uri != null) {
                // From API 16 an unstable client is used, so the provider process dying does not
                // take this process down with it; lower levels query through the resolver
                // directly.
                if (Build.VERSION.SDK_INT >= 16) {
                    contentProviderClient = context.getContentResolver()
                            .acquireUnstableContentProviderClient(uri);
                } else {
                    resolver = context.getContentResolver();
                }
            }
        } catch (Throwable e) {
            if (AppLogger.debugEnabled) {
                AppLogger.error(TAG, "unify config acquireUnstableContentProviderClient() exception",
                        e);
            }
        }
        // The selection string is null, so these values reach the provider as raw arguments that
        // it interprets itself.
        String[] selectionArgs = new String[]{TARGET_IDENTIFIER, FILE_VERSION, FILE_TYPE, ID_COLUMN};
        Cursor cursor = null;
        try {
            if (contentProviderClient != null) {
                cursor = contentProviderClient.query(uri, null, null, selectionArgs, null);
            } else if (resolver != null) {
                cursor = resolver.query(uri, null, null, selectionArgs, null);
            } else {
                if (AppLogger.debugEnabled) {
                    AppLogger.error(TAG, "getContentResolver() failed!!");
                }
            }
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Each row overwrites fileContent, so with several rows only the last non-null
                // blob is kept.
                do {
                    byte[] bytes = cursor.getBlob(3);
                    if (bytes != null) {
                        // Bytes are decoded with the platform default charset.
                        fileContent = new String(bytes);
                    }
                    if (AppLogger.debugEnabled) {
                        AppLogger.debug(TAG, "id: " + cursor.getInt(0) + ", targetIdentifier: "
                                + cursor.getString(1) + ", fileVersion: " + cursor.getString(2));
                        AppLogger.debug(TAG, "file content: " + fileContent);
                    }
                } while (cursor.moveToNext());
            } else {
                if (AppLogger.debugEnabled) {
                    AppLogger.debug(TAG, "unify config no data!!");
                }
            }
        } catch (Exception e) {
            if (AppLogger.debugEnabled) {
                AppLogger.error(TAG, "unify config request exception", e);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (contentProviderClient != null) {
                try {
                    // ContentProviderClient.close exists from API 24; release is the call for
                    // older levels.
                    if (Build.VERSION.SDK_INT >= 24) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        return fileContent;
    }
}
