/*
 * Robolectric tests drive the GrSDK singleton through BaseApi the way a game would. They cover
 * lifecycle forwarding to registered activity callbacks, the two outcomes of the permission check,
 * turning a login parameter into a verified user token against a stub platform server, and the
 * update check. GrSDK may already hold an Application from an earlier test, so setUp attaches the
 * SDK only when it has none, but it binds a fresh Activity as the main context every time. Tests
 * that change server values or system properties restore them in finally blocks.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.pluginInterface.GRAddNewCallBack;
import com.solsavio.sdk.update.GrCheckUpdate;
import com.solsavio.sdk.utils.CheckPermissionUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import platformstub.InitApi;
import platformstub.PlatformServer;
import testsupport.SdkTestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrSDKTest {
    /**
     * Stub platform server from SdkTestSupport. Tests create accounts and sessions on it, set the
     * values its init API returns, and read back the requests it received.
     */
    private PlatformServer server;
    private Activity activity;
    /**
     * Ordered log of what the game callback receives. Tests compare the whole list, so any extra
     * or reordered callback fails the assertion. JUnit builds a new test instance per method, so
     * the log starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each override appends one line, so the expected strings in the tests encode the request
     * code, the permission list and the isAll flag.
     */
    private final GrSDKCallBack game = new GrSDKCallBack() {
        @Override
        public void onGranted(int requestCode, List<String> permissions, boolean isAll) {
            events.add("granted " + requestCode + " " + isAll);
        }

        @Override
        public void onDenied(int requestCode, List<String> permissions, boolean isAll) {
            events.add("denied " + permissions);
        }

        @Override
        public void onPermissionsResult(int code) {
            events.add("permissions " + code);
        }
    };

    /**
     * The null check keeps the singleton from being attached twice. setMainContext follows
     * buildActivity so the SDK's main context is the Activity this test controls.
     */
    @Before
    public void setUp() {
        server = SdkTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        if (GrSDK.getInstance().getApplication() == null) {
            // the game's Application does this when the manifest names it
            BaseApi.getInstance().grOnAppAttachBaseContext(app, app);
            BaseApi.getInstance().grOnAppCreate(app);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GrSDK.getInstance().setMainContext(activity);
    }

    /**
     * The same adapter is registered twice, yet each event must arrive exactly once. A duplicate
     * registration would show up as a repeated "pause".
     */
    @Test
    public void lifecycleReachesEachRegisteredCallbackOnce() {
        final List<String> seen = new ArrayList<>();
        GRActivityCallbackAdapter callback = new GRActivityCallbackAdapter() {
            @Override
            public void onPause() {
                seen.add("pause");
            }

            @Override
            public void onResume() {
                seen.add("resume");
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                seen.add("permissions " + requestCode);
            }
        };
        GrSDK.getInstance().setActivityCallback(callback);
        GrSDK.getInstance().setActivityCallback(callback);

        BaseApi.getInstance().grOnPause();
        BaseApi.getInstance().grOnResume();
        BaseApi.getInstance().grOnRequestPermissionsResult(activity, 7, new String[]{"p"}, new int[]{0});

        assertEquals(List.of("pause", "resume", "permissions 7"), seen);
    }

    /**
     * With every permission from CheckPermissionUtil already granted, checkSDKPermissions answers
     * at once. It calls onGranted with request code 10027 and isAll true, then onPermissionsResult
     * with -270, in that order.
     */
    @Test
    public void grantedPermissionsAnswerMinus270() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CheckPermissionUtil.getPermissions());

        BaseApi.getInstance().checkSDKPermissions(activity, game);

        assertEquals(List.of("granted 10027 true", "permissions -270"), events);
    }

    /**
     * With the permissions denied, the SDK asks the system and waits. Nothing reaches the game
     * until the fragment tagged "gr_permissions" gets its result. Idling the main looper lets the
     * fragment transaction and the request run.
     */
    @Test
    public void missingPermissionsAreAskedAndADenialIsReported() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CheckPermissionUtil.getPermissions());

        BaseApi.getInstance().checkSDKPermissions(activity, game);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The request appears as a started activity carrying the platform's REQUEST_PERMISSIONS
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(events.isEmpty());
        Fragment asker = activity.getFragmentManager().findFragmentByTag("gr_permissions");
        String[] asked = CheckPermissionUtil.getPermissions();
        // The result goes straight to the fragment, with the same request code 10027 and every
        // entry denied. onDenied then receives exactly the asked list.
        asker.onRequestPermissionsResult(10027, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(List.of("denied " + List.of(asked)), events);
    }

    /**
     * Builds a real session on the stub server and stores it as the SDK session, so the parameter
     * from StringUtil carries it. The outcome is reported through the listener's onAuthResult and
     * the token callback, and getUToken returns that same bean instance.
     */
    @Test
    public void loginParamIsVerifiedIntoTheUserToken() {
        // The nanoTime suffix gives each run a username that has not been registered before.
        PlatformServer.Account account = server.createAccount("core" + System.nanoTime(), "pw123456", null);
        String session = server.newSession(account);
        LoginReturn login = new LoginReturn();
        login.setSessionid(session);
        login.setUid(account.uid);
        login.setUname(account.username);
        GrBaseInfo.getInstance().setSessionObj(login);
        final List<GrTokenBean> auth = new ArrayList<>();
        final List<String> tokens = new ArrayList<>();
        // Clearing first leaves the Recorder as the only listener, so auth counts only this test's
        // results.
        GrSDK.getInstance().clearSDKListener();
        GrSDK.getInstance().setSDKListener(new Recorder(auth));
        GrSDK.getInstance().setTokenCallBack(new GRAddNewCallBack.GetTokenData() {
            @Override
            public void onGetTokenData(String data) {
                tokens.add(data);
            }
        });

        GrSDK.getInstance().onLoginResult(StringUtil.getSolsaVioLoginParam(activity, "1"), activity);
        // Waits through SdkTestSupport.settle until exactly one auth result has arrived.
        SdkTestSupport.settle(() -> auth.size() == 1);
        assertTrue(auth.get(0).isSuc());
        assertEquals(account.username, auth.get(0).getUsername());
        assertEquals(List.of(session), tokens);
        assertSame(auth.get(0), GrSDK.getInstance().getUToken());

        // Once the session ends, the same parameter fails verification. A second, unsuccessful
        // GrTokenBean arrives, the token callback is not called again, and tokens stays at one
        // entry.
        server.endSession(session);
        GrSDK.getInstance().onLoginResult(StringUtil.getSolsaVioLoginParam(activity, "1"), activity);
        SdkTestSupport.settle(() -> auth.size() == 2);
        assertFalse(auth.get(1).isSuc());
        assertEquals(1, tokens.size());
        // Clears the shared GrBaseInfo session so later tests do not carry this account.
        GrBaseInfo.getInstance().setSessionObj(null);
    }

    /**
     * Three checks run in order on one GrCheckUpdate instance. A forced newer version reports
     * UPDATE_REQUIRED and stores 1 under the update-state key. An optional one reports 0 and
     * stores 0. An unreachable domain still reports 0, so the callback fires in every case.
     */
    @Test
    public void updateCheckAlwaysFinishesAndOnlyARequiredUpdateStopsLogin() {
        final List<Integer> status = new ArrayList<>();
        ApiCallBack<String> done = new ApiCallBack<String>() {
            @Override
            public void onFinished(int statusCode, String result) {
                status.add(statusCode);
            }
        };
        try {
            // The stub's latest version, 99.0, is above the game version the request sends, which
            // the server records as "1.0".
            server.set(InitApi.LATEST_VERSION, "99.0");
            server.set(InitApi.FORCE_UPDATE, 1);
            GrCheckUpdate.getInstance().checkUpdate(activity, null, done);
            SdkTestSupport.settle(() -> status.size() == 1);
            assertEquals(Integer.valueOf(GrCheckUpdate.UPDATE_REQUIRED), status.get(0));
            assertEquals("1.0", server.lastReceived("/sdk/checkUpdate").get("game_version"));
            assertEquals(1, SPUtil.getInt("solsavio_sdkversion_update_state"));

            server.set(InitApi.FORCE_UPDATE, 0);
            GrCheckUpdate.getInstance().checkUpdate(activity, null, done);
            SdkTestSupport.settle(() -> status.size() == 2);
            assertEquals(Integer.valueOf(0), status.get(1));
            assertEquals(0, SPUtil.getInt("solsavio_sdkversion_update_state"));

            // Points the SDK domain at a local port with nothing listening, so the request fails.
            System.setProperty(GrSDK.DOMAIN_PROPERTY, "http://127.0.0.1:1");
            GrCheckUpdate.getInstance().checkUpdate(activity, null, done);
            SdkTestSupport.settle(() -> status.size() == 3);
            assertEquals(Integer.valueOf(0), status.get(2));
        } finally {
            // Restores the domain and the server values, which outlive this test and are shared
            // with the other tests on the same server.
            System.setProperty(GrSDK.DOMAIN_PROPERTY, server.url());
            server.set(InitApi.LATEST_VERSION, "");
            server.set(InitApi.FORCE_UPDATE, 0);
        }
    }

    /** Keeps the auth results GrSDK hands to its listeners. */
    private static class Recorder implements GRSDKListener {
        private final List<GrTokenBean> auth;

        Recorder(List<GrTokenBean> auth) {
            this.auth = auth;
        }

        @Override
        public void onInitResult(GrInitResult result) {
        }

        @Override
        public void onLoginResult(String loginParam) {
        }

        /**
         * Only auth results are kept; the test ignores every other listener event.
         */
        @Override
        public void onAuthResult(GrTokenBean token) {
            auth.add(token);
        }

        @Override
        public void onPayResult(GrPayResult result) {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onResult(int code, String msg) {
        }
    }
}
