/*
 * Collects analytics events on one background thread, counts them in an in-memory cache, writes
 * them as encrypted lines to a file and later uploads the stored lines. applyConfig must run
 * first: until it sets the initialized flag, trackEvent and dispatchAction drop their input, and
 * later applyConfig calls are ignored. Each event becomes a TrackEventTask posted to the worker
 * handler, and when the cache reaches maxCacheSize the task queues a flush (action 1). An upload
 * (action 2) reads the saved lines back and hands them to the Uploader, while this manager serves
 * as storage listener, config provider and upload callback for the FileStorage and Uploader it
 * creates.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorLog;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.Logger;
import com.elsavia.tool.PrefsUtil;

import java.util.HashMap;
import java.util.List;

public class TagentManager implements TagentCallback, FileStorage.StorageListener, Uploader.UploadConfigProvider, Uploader.UploadCallback {
    private FileStorage fileStorage;
    private HandlerThread workerThread;
    /**
     * Bound to the single worker looper, so every posted task, including flushes and uploads, runs
     * one at a time in posting order.
     */
    Handler workerHandler;
    private Context context;
    /**
     * Set once by applyConfig; before that every track and dispatch call is dropped.
     */
    private boolean initialized = false;
    /**
     * Mirrors the stored flag read in the constructor; once needsUploadCheck clears it, it stays
     * false both in memory and in preferences.
     */
    private volatile boolean checkPending = true;
    private Uploader uploader;
    EventCache cache;
    long reportIntervalMs;
    /**
     * Cache size at which a flush is queued; a value of 0 or less flushes after every event, since
     * the size after an add is at least 1.
     */
    int maxCacheSize;

    public TagentManager(Context context, TagentDelegate delegate) {
        this.context = context;
        workerThread = new HandlerThread("TagentManager", 0);
        // The looper exists only after start(), so the thread must be started before the Handler
        // is built on it.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        cache = new EventCache();
        fileStorage = new FileStorage(context, delegate);
        uploader = new Uploader(delegate);
        uploader.setConfigProvider(this);
        uploader.setFileStorage(fileStorage);
        // Registering itself as listener and callback lets storage and upload results come back
        // into this manager.
        fileStorage.listener = this;
        uploader.callback = this;
        // Defaults to true when nothing is stored yet, so the first upload under that state runs
        // the one-time check.
        checkPending = PrefsUtil.get(context).getBoolean("cf79c465b621", true);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void applyConfig(Context context, SdkConfig config) {
        // Config is taken only once; a second call after initialization changes nothing.
        if (workerHandler != null && !initialized) {
            if (DebugConfig.enabled) {
                Log.d("TagentManager", config.toString());
            }
            // Storage and uploader get their parts of the config before initialized is set, so no
            // task can be posted while they are still unset.
            fileStorage.fileConfig = config.fileConfig;
            uploader.uploadConfig = config.uploadConfig;
            uploader.context = context;
            Settings.init(context);
            Settings.setAppId(config.appId);
            Settings.setAppName(config.appName);
            Settings.setChannel(config.channel);
            Settings.setVersion(config.version);
            Settings.setUserId(config.userId);
            this.maxCacheSize = config.maxCacheSize;
            this.reportIntervalMs = config.reportIntervalMs;
            if (DebugConfig.enabled) {
                MonitorStats.init(context);
            }
            // Set last, after every field above, so tracking and dispatching only start once the
            // config is in place.
            this.initialized = true;
        }
    }

    /**
     * track event use tagent
     */
    @Override
    public void trackEvent(final String eventKey, final HashMap<String, String> map) {
        if (workerHandler != null && initialized) {
            // The map is held by reference in the task until it runs on the worker thread, so the
            // caller should not change it after this call.
            workerHandler.post(new TrackEventTask(map, eventKey));
        }
    }


    /**
     * Queues action 1 (write the cached counts to the file) or action 2 (upload the stored lines)
     * on the worker thread; any other value does nothing, and so does any call before applyConfig.
     */
    public void dispatchAction(final int action) {
        if (workerHandler != null && initialized) {
            workerHandler.post(new Runnable() {
                @Override
                public final void run() {
                    boolean suc = false;
                    HashMap<String, Integer> eventCache;
                    switch (action) {
                        case 1://把数据写入文件
                            if (DebugConfig.enabled) {
                                Log.d("TagentManager", "action flush");
                            }
                            // Held around the read, the save and the clear, so no other holder of
                            // the class lock sees a cache that is half flushed.
                            synchronized (TagentManager.class) {
                                eventCache = cache.getEvents();
                                // An empty cache leaves suc false, which also reaches the failure
                                // branch below and, in debug, logs a save failure.
                                if (eventCache.isEmpty()) {
                                    Logger.log("TagentModel", "begin save to file but cache empty, quit");
                                } else {
                                    String time = TagentUtil.currentTime();
                                    StringBuilder builder = new StringBuilder();
                                    // Each key becomes one line: the key, then ev_vl= with its
                                    // count, then stm= with the time shared by the whole batch,
                                    // closed by a backtick and newline; a key K counted 3 times
                                    // gives Kev_vl=3`stm=T` for flush time T.
                                    for (String key : eventCache.keySet()) {
                                        builder.append(key);
                                        builder.append("ev_vl=");
                                        builder.append(eventCache.get(key));
                                        builder.append("`stm=");
                                        builder.append(time);
                                        builder.append("`\n");
                                    }
                                    if (DebugConfig.enabled) {
                                        Log.d("TagentModel", "save to file " + builder.toString());
                                    }
                                    String content = builder.toString();
                                    // The whole batch is encrypted as one string; an empty result
                                    // is not saved and leaves suc false.
                                    String encrypted = fileStorage.encryptor.encrypt(content);
                                    Logger.log("TagentModel", "encrypted upload content: ".concat(String.valueOf(encrypted)));
                                    if (!TextUtils.isEmpty(encrypted)) {
                                        suc = fileStorage.save(encrypted.getBytes());
                                        Logger.log("TagentModel", "save file result : ".concat(String.valueOf(suc)));
                                        if (suc && DebugConfig.enabled) {
                                            MonitorLog.logSaved(eventCache);
                                        }
                                    }
                                }
                                // Only a successful save clears the cache; on failure the counts
                                // stay and are written by the next flush, stamped with that later
                                // time.
                                if (suc) {
                                    cache.events.clear();
                                } else {
                                    if (DebugConfig.enabled) {
                                        Log.e("TagentManager", "save to file fail!!!");
                                    }
                                }
                            }

                            break;

                        case 2:
                            if (DebugConfig.enabled) {
                                Log.d("TagentManager", "action upload");
                            }
                            List<String> lines;
                            synchronized (TagentManager.class) {
                                TagentUtil.prepare(uploader.context);
                                // The uploading flag keeps a second upload from starting while one
                                // is running; it is reset after the read and upload below, and
                                // errors from refresh and upload are caught so they do not skip
                                // that reset.
                                if (uploader.uploading) {
                                    if (DebugConfig.enabled) {
                                        Log.d("TagentManager", "limit by time or uploading now");
                                    }
                                    return;
                                } else {
                                    uploader.uploading = true;
                                    // needsUploadCheck can return true only once for the stored
                                    // flag, so this two-second wait happens before one upload at
                                    // most.
                                    if (needsUploadCheck()) {
                                        Logger.log("TagentManager", "upload checking...");
                                        try {
                                            Thread.sleep(2000);

                                        } catch (Throwable th) {
                                        }
                                    }
                                    lines = fileStorage.readAll();
                                    // A null or empty read skips the upload but still reaches the
                                    // reset of the uploading flag.
                                    if (lines == null || lines.isEmpty()) {
                                        if (DebugConfig.enabled) {
                                            Log.d("TagentManager", "upload list from file is empty");
                                        }
                                    } else {
                                        if (DebugConfig.enabled) {
                                            MonitorLog.logLoaded(lines);
                                        }
                                        try {
                                            // Any Throwable from the settings refresh, the request
                                            // building or the upload is swallowed here.
                                            Settings.refresh();
                                            uploader.upload(uploader.buildRequest(lines));
                                        } catch (Throwable th) {
                                        }
                                    }
                                    uploader.uploading = false;
                                }
                            }


                            break;

                    }
                }
            });
        }
    }

    /**
     * Turns a size into an upSuc monitor event and feeds it back through trackEvent, so it is
     * cached, flushed and uploaded like any other event and dropped before applyConfig.
     */
    @Override
    public void reportStats(int size) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("rst", "1");
        map.put("size", String.valueOf(size));
        if (DebugConfig.enabled) {
            int eventCnt = MonitorStats.eventCount();
            int svCnt = MonitorStats.saveCount();
            int getCnt = MonitorStats.readCount();
            int cacheCnt = cache.size();
         Log.d("TagentManager", "event count " + eventCnt + " save count " + svCnt + " get count " + getCnt + "cache count " + cacheCnt);

            // The counters are attached only when saves are at least as many as reads; either way
            // the three count logs are then rewritten, the event log with the current cache size
            // and the save and read logs with 0.
            if (svCnt >= getCnt) {
                map.put("ev_cnt", String.valueOf(eventCnt));
                map.put("sv_cnt", String.valueOf(svCnt));
                map.put("get_cnt", String.valueOf(getCnt));
                map.put("cch_cnt", String.valueOf(cacheCnt));
                MonitorStats.writeLine("upl_suc.log", String.valueOf(eventCnt) + "," + svCnt + "," + getCnt + "," + cacheCnt);
            }
            MonitorStats.writeCount("on_event.log", cacheCnt);
            MonitorStats.writeCount("save_file.log", 0);
            MonitorStats.writeCount("get_file.log", 0);
        }
        map.put("ev_ct", "monitor");
        map.put("ev_ac", "upSuc");
        trackEvent("upSuc", map);
    }


    /**
     * Runs on the worker thread: drops a null map, adds the map to the cache and queues a flush
     * once the cache size reaches maxCacheSize.
     */
    private class TrackEventTask implements Runnable {
        private HashMap<String, String> map;
        private String eventKey;

        TrackEventTask(HashMap<String, String> map, String eventKey) {
            this.map = map;
            this.eventKey = eventKey;
        }

        @Override
        public void run() {
            if (DebugConfig.enabled && map != null) {
                Log.d("TagentManager", "recv event content :" + String.valueOf(this.map.get("ev_ct")) + ",action:" + String.valueOf(this.map.get("ev_ac")));
            }
            if (map == null) {
                if (DebugConfig.enabled) {
                    Log.e("TagentManager", "event content invalid");
                    return;
                } else {
                    return;
                }
            }
            if (DebugConfig.enabled) {
                MonitorLog.logEvent(map.get("ev_ct"), map.get("ev_ac"));
            }
            cache.add(map);
            int size = cache.size();
            if (DebugConfig.enabled) {
                Log.i("TagentManager", "cache size " + size + ",name:" + String.valueOf(eventKey));
            }

            // The flush is posted, not run inline, so it runs after this task; if several events
            // pass the limit before it runs and the first flush saves, the later ones find an
            // empty cache and quit.
            if (size >= maxCacheSize) {
                dispatchAction(1);
            }


        }
    }

    /**
     * Wraps a flush request so it can be posted or scheduled as a Runnable; it still goes through
     * dispatchAction, so it does nothing before applyConfig.
     */
    Runnable flushTask = new Runnable() {
        @Override
        public final void run() {
            dispatchAction(1);
        }
    };


    /**
     * The first call clears the pending flag whatever it returns, then reports true only on API 29
     * or later when no device id is available; on API 30 with an empty device id the first call
     * returns true and every later one false, while on API 28 even the first call returns false.
     */
    boolean needsUploadCheck() {
        if (!checkPending) {
            return false;
        }
        checkPending = false;
        // apply() writes in the background; the in-memory flag cleared above already blocks a
        // repeat within this process.
        PrefsUtil.get(context).edit().putBoolean("cf79c465b621", false).apply();
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        if (!TextUtils.isEmpty(TagentUtil.getDeviceId(context))) {
            return false;
        }
        return true;
    }
}
