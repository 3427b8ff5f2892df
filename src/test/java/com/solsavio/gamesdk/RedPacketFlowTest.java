/*
 * Drives the red-packet features end to end through GrAPI, the way a game calls it, against the
 * local PlatformServer stub under Robolectric. setUp turns both red-packet switches on in the
 * shared GrSDK params and marks the first-init guide as already seen, so only the test that clears
 * that flag meets it. login() runs the init, creates a fresh adult account on the stub, stores its
 * credentials in SPUtil so grLogin takes the saved-login path, and returns once the game holds a
 * token and the red-packet ball shows. GrFloatView, GrRPFloatView, GrConnectSDK and the domain
 * system property are singletons or process-wide, so setUp and tearDown reset them between tests.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.gamesdk.dialog.GrCustomTipDialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketGuide2Dialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketGuideDialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketPayDialog;
import com.solsavio.gamesdk.impl.NewRedPacketJsInterfaceImpl;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatView;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.gr.sdk.AddictionFlowTest;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.WebViewUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import platformstub.InitApi;
import platformstub.PlatformServer;
import testsupport.Game;
import testsupport.SdkTestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkTestSupport.waitFor;
import static testsupport.SdkTestSupport.shown;

/** Red packets on (config switches SOLSAVIO_RED_PACKET / _GUIDE = 1), through GrAPI as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketFlowTest {
    /**
     * The stub's request log is kept across tests, so tests take a count first and compare against
     * it rather than expecting an empty log.
     */
    private PlatformServer server;
    private Activity activity;
    /**
     * Game records the SDK callbacks (init code, login token, logout) as fields that the waits
     * poll.
     */
    private final Game game = new Game();

    @Before
    public void setUp() {
        server = SdkTestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Removes any plain float ball an earlier test left, so the check that it is not shown
        // with red packets on starts clean.
        GrFloatView.getInstance().onDestroyFloatView();
        GrSDK.getInstance().getSDKParams().put("SOLSAVIO_RED_PACKET", "1");
        GrSDK.getInstance().getSDKParams().put("SOLSAVIO_RED_PACKET_GUIDE", "1");
        // Marking the guide as seen keeps the first-init guide dialog out of every test except the
        // one that sets this back to false.
        SPUtil.share("IS_SHOW_GUIDE", true);
        // Clears the red-packet flag on the shared GrConnectSDK singleton, which otherwise carries
        // over from an earlier test into this one.
        GrConnectSDK.getInstance().setGetRedPaket(false);
    }

    @After
    public void tearDown() {
        // Puts the domain back even when a test that pointed it at an unreachable port failed
        // before restoring it itself.
        System.setProperty(GrSDK.DOMAIN_PROPERTY, server.url());
        GrRPFloatView.getInstance().onDestroyFloatView();
        GrRPFloatView.getInstance().setHasNotice(false);
    }

    /** Runs the main looper for about ms of real time (HTTP replies arrive meanwhile). */
    private static void idle(long ms) {
        // A wall-clock deadline is used because settle keeps running the looper until its
        // condition holds; idle(1000) returns once at least 1000 ms of real time have passed.
        long end = System.currentTimeMillis() + ms;
        SdkTestSupport.settle(() -> System.currentTimeMillis() >= end);
    }

    private void init() {
        // Clearing the field first makes the later waitFor see this call's result rather than one
        // left over from an earlier init.
        game.init = null;
        GrAPI.getInstance().grInitSDK(activity, game);
    }

    /** A fresh account, logged in through the saved-login path (no login screen). */
    private String login() {
        init();
        waitFor(() -> game.init != null);
        // The remainder keeps at most eight digits of the nanosecond clock, enough to give each
        // test a name not yet on the shared stub.
        String name = "rp" + (System.nanoTime() % 100000000L);
        PlatformServer.Account account = server.createAccount(name, "secret1", null);
        // a verified adult: no real-name dialog comes over the red-packet screens
        account.realName = "红包侠";
        account.idCard = AddictionFlowTest.idCard(1990);
        // These three saved values let grLogin log in directly with no login screen.
        SPUtil.share("solsavio_login", true);
        SPUtil.share("solsavio_account", name);
        SPUtil.share("solsavio_password", "secret1");
        // Without this reset, a grLogin call right after another one can be ignored as a double
        // tap.
        SdkTestSupport.resetTapGuards();
        GrAPI.getInstance().grLogin(activity);
        // Login counts as done only when both the token reached the game and the red-packet ball
        // replaced the plain one.
        waitFor(() -> game.token != null && GrRPFloatView.getInstance().isShowing());
        return name;
    }

    /**
     * Each call builds a role with a new nanoTime-based id, so requests from different calls can
     * be told apart on the stub.
     */
    private static GrUserExtraData role(int type) {
        GrUserExtraData d = new GrUserExtraData();
        d.setDataType(type);
        d.setRoleID("r" + System.nanoTime());
        d.setRoleName("红包侠");
        d.setServerID("7");
        d.setServerName("七区");
        d.setRoleLevel("12");
        d.setPower("8800");
        return d;
    }

    @Test
    public void guideAtFirstInitHoldsInitSuccessUntilCountDownEnds() {
        // Clearing the seen flag lets this init show the countdown guide.
        SPUtil.share("IS_SHOW_GUIDE", false);
        init();
        GrNewRedPacketGuide2Dialog guide = shown(GrNewRedPacketGuide2Dialog.class);
        // After three seconds of looper time the countdown should read four minutes and some
        // fifty-odd seconds, which the regex checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("init success waits for the guide", game.init);
        String left = ((TextView) guide.findViewById(R.id.gr_red_packet_guide2_time)).getText().toString();
        assertTrue(left, left.matches("0:4:5\\d后红包失效"));

        // Five minutes of looper time runs the countdown past its end, which closes the guide and
        // only then delivers init code 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> game.init != null);
        assertEquals(0, (int) game.init);
        assertFalse(guide.isShowing());

        // A second init reports success straight away, and the latest dialog is still the first
        // guide, so no new guide was made.
        init();
        waitFor(() -> game.init != null);
        assertEquals(0, (int) game.init);
        assertSame("no second guide", guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void roleDataAsksOnceAndShowsGuideAndNotice() {
        String name = login();
        // Gives the account unclaimed red packets on the stub; the notice on the ball waited for
        // below depends on this.
        server.account(name).attrs.put(InitApi.ATTR_RED_UNCLAIMED, 2);
        int before = server.received("/sdk/getRedPaket").size();
        // Type 1 role data sends no red-packet request; the type 3 submit that follows does,
        // carrying that role's id.
        GrAPI.getInstance().grSubmitExtendData(activity, role(1));
        GrUserExtraData enter = role(3);
        GrAPI.getInstance().grSubmitExtendData(activity, enter);
        GrNewRedPacketGuideDialog guide = shown(GrNewRedPacketGuideDialog.class);
        waitFor(() -> GrRPFloatView.getInstance().isHasNotice());
        assertEquals(enter.getRoleID(), server.lastReceived("/sdk/getRedPaket").get("role_id"));

        // the guide's button opens the red-packet page and clears the notice
        guide.findViewById(R.id.gr_red_packet_guide_bt).performClick();
        assertFalse(guide.isShowing());
        shown(GrNewRedPacketDialog.class);
        assertFalse(GrRPFloatView.getInstance().isHasNotice());

        // A later type 2 submit must not ask again; idling a second lets any stray request reach
        // the stub before the count.
        GrAPI.getInstance().grSubmitExtendData(activity, role(2));
        idle(1000);
        assertEquals("one role request (type 1 asks nothing, the third none)",
                before + 1, server.received("/sdk/getRedPaket").size());
    }

    @Test
    public void failedRequestShowsNothingAndIsNotRetried() {
        login();
        // The dialog on top before the failing request, used to prove nothing new appeared.
        Dialog top = ShadowDialog.getLatestDialog();
        // Nothing listens on port 1 of the loopback address, so the red-packet request fails to
        // connect.
        System.setProperty(GrSDK.DOMAIN_PROPERTY, "http://127.0.0.1:1");
        GrAPI.getInstance().grSubmitExtendData(activity, role(3));
        idle(1000);
        // With the real address back, the type 2 submit sends no new request, so the failed one is
        // not retried.
        System.setProperty(GrSDK.DOMAIN_PROPERTY, server.url());
        int before = server.received("/sdk/getRedPaket").size();
        GrAPI.getInstance().grSubmitExtendData(activity, role(2));
        idle(1000);
        assertSame(top, ShadowDialog.getLatestDialog());
        assertFalse(GrRPFloatView.getInstance().isHasNotice());
        assertEquals(before, server.received("/sdk/getRedPaket").size());
    }

    @Test
    public void floatBallOpensPageWhoseBridgeAnswersAndActs() throws Exception {
        String name = login();
        assertFalse("the plain ball is not shown", GrFloatView.getInstance().isShowing());
        GrUserExtraData enter = role(3);
        GrAPI.getInstance().grSubmitExtendData(activity, enter);
        // Closing the guide leaves the ball tap as the only way the page opens in this test.
        shown(GrNewRedPacketGuideDialog.class).findViewById(R.id.gr_red_packet_guide_close).performClick();

        GrRPFloatView.getInstance().getContentView().findViewById(R.id.gr_fl_floatwindows).performClick();
        GrNewRedPacketDialog page = shown(GrNewRedPacketDialog.class);
        // The web view sits inside the dialog's container, so it is found by a recursive search.
        WebView web = findWebView(page.findViewById(R.id.gr_new_red_packet_os));
        ShadowWebView shadowWeb = shadowOf(web);
        // The page URL is the stub address plus the account's uid.
        assertEquals(server.url() + "/h5/redpacket.html?uid=" + server.account(name).uid, shadowWeb.getLastLoadedUrl());
        // The bridge object registered under JS_NAME is called directly, standing in for the
        // page's script.
        NewRedPacketJsInterfaceImpl js =
                (NewRedPacketJsInterfaceImpl) shadowWeb.getJavascriptInterface(WebViewUtil.JS_NAME);

        assertEquals(View.VISIBLE, page.findViewById(R.id.gr_new_red_packet_kf_layout).getVisibility());
        // The token in the login status must map to the same account on the stub, so the bridge
        // hands out the live session.
        JSONObject status = new JSONObject(js.grGetLoginStatus());
        assertEquals(name, status.getString("user_name"));
        assertEquals(name, server.sessionAccount(status.getString("token")).username);
        // Player info echoes the entering role; its power is reported under the key "fight".
        JSONObject player = new JSONObject(js.grGetPlayerInfo());
        assertEquals(enter.getRoleID(), player.getString("roleID"));
        assertEquals("红包侠", player.getString("roleName"));
        assertEquals("8800", player.getString("fight"));
        assertEquals(name, player.getString("user_name"));
        assertTrue(new JSONObject(js.grGetDeviceInfo()).has("user-agent"));
        assertFalse(js.grSDKVersion().isEmpty());
        assertTrue(new JSONObject(js.grGetKeFuInfo()).has("phone_num"));

        js.grShowToast("恭喜获得红包", 0);
        waitFor(() -> "恭喜获得红包".equals(ShadowToast.getTextOfLatestToast()));

        String payUrl = server.url() + "/h5/redpacket_pay.html?uid=" + server.account(name).uid;
        // The pay page opens as its own dialog over the red-packet page; back closes only the pay
        // dialog.
        js.openPayWebView(payUrl, 0);
        GrNewRedPacketPayDialog pay = shown(GrNewRedPacketPayDialog.class);
        WebView payWeb = findWebView(pay.findViewById(R.id.gr_new_red_packet_pay_os));
        assertEquals(payUrl, shadowOf(payWeb).getLastLoadedUrl());
        pay.onBackPressed();
        assertFalse(pay.isShowing());
        assertTrue(page.isShowing());

        js.grShowExitDialog();
        GrCustomTipDialog exit = shown(GrCustomTipDialog.class);
        exit.dismiss();

        // The bridge's online customer-service call starts GrOnlineServiceActivity from the game's
        // activity.
        js.grOnlineKf();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GrOnlineServiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logout through the bridge reaches the game and takes down both the ball and the page.
        js.grLogout();
        waitFor(() -> game.logout != null && !GrRPFloatView.getInstance().isShowing());
        assertFalse(page.isShowing());
    }

    @Test
    public void onDestroyRemovesTheBall() {
        login();
        // A short idle lets any posted teardown run before the ball is checked.
        GrAPI.getInstance().grOnDestroy();
        idle(300);
        assertFalse(GrRPFloatView.getInstance().isShowing());
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null if the tree has
     * none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
