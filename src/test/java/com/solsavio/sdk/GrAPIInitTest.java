/*
 * Checks how the SDK starts: the configuration loaded at Application start, the splash screen, and
 * the order of callbacks that grInitSDK gives the game when the stub answers and when it cannot be
 * reached. The callback object appends each result as a string such as "init 0" to events, so each
 * test compares the whole ordered sequence. The unreachable-server test swaps the domain system
 * property and restores it in a finally block so other tests keep talking to the stub.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.os.Looper;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.utils.CheckPermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import platformstub.PlatformServer;
import testsupport.SdkTestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's start as the game drives it: the game's Application hands its start to the SDK, the game screen calls
 * GrAPI.grInitSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class GrAPIInitTest {
    private PlatformServer server;
    /**
     * Callback results in arrival order; the retry check reads the entry after the first three.
     */
    private final List<String> events = new ArrayList<>();
    private final GrSDKCallBack game = new GrSDKCallBack() {
        @Override
        public void onInitResult(int code) {
            events.add("init " + code);
        }

        @Override
        public void onInitUserPluginResult(int code) {
            events.add("userPlugin " + code);
        }
    };

    @Before
    public void setUp() {
        server = SdkTestSupport.server();
    }

    @Test
    public void appStartLoadsTheConfigAndRunsTheApplicationListeners() {
        GrSDK sdk = GrSDK.getInstance();
        assertNotNull(sdk.getApplication());
        // The Application-level start has already read the config: channel id 1 and both domains
        // point at the stub.
        assertEquals(1, sdk.getSDKParams().getInt("SOLSAVIO_CHANNELID"));
        assertEquals(server.url(), sdk.getDomain());
        assertEquals(server.url(), sdk.getDomainMsdk());
        // SolsavioApplication.onProxyCreate created the one-tap plug-in
        assertTrue(SolsavioFastAuth.getInstance().initSDK());
    }

    @Test
    public void splashWithPermissionsGrantedStartsTheGameOnce() {
        // Granting every permission the SDK's checker lists lets the splash screen go on without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CheckPermissionUtil.getPermissions());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one dialog is shown on the way to the game screen.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent it returns, so a null on the second call
        // means MainActivity was started once only.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void initOnThePluginPathReportsSuccessThenTheUserPlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Baseline of activateGame requests, so the wait below looks for a new one rather than one
        // from an earlier test.
        int before = server.received("/sdk/activateGame").size();

        GrAPI.getInstance().grInitSDK(activity, game);
        SdkTestSupport.settle(() -> server.received("/sdk/activateGame").size() > before);
        SdkTestSupport.settle(() -> events.size() >= 2);

        // Success is 0 and the user plug-in reports 33, in that order; after both the connect
        // singleton is no longer initing.
        assertEquals(List.of("init 0", "userPlugin 33"), events);
        assertFalse(com.solsavio.sdk.common.GrConnectSDK.getInstance().isIniting());
    }

    @Test
    public void anUnreachableServerFailsTheInitAfterItsFirstSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // Nothing listens on port 1, so activateGame fails; the finally block restores the
            // stub address even if the wait throws.
            System.setProperty(GrSDK.DOMAIN_PROPERTY, "http://127.0.0.1:1");
            GrAPI.getInstance().grInitSDK(activity, game);
            SdkTestSupport.settle(() -> events.contains("init -3"));
        } finally {
            System.setProperty(GrSDK.DOMAIN_PROPERTY, server.url());
        }
        // activateGame (request 1) fails -> onResult(2) after the plug-in path already reported success
        assertEquals(List.of("init 0", "userPlugin 33", "init -3"), events);
        // and the player is offered a retry, which runs the init again
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.rvko.wyxx.R.id.gr_tip_msg_retry).performClick();
        // Clicking retry runs the init again, whose first new event, at index 3, is a success.
        SdkTestSupport.settle(() -> events.size() > 3);
        assertEquals("init 0", events.get(3));
    }
}
