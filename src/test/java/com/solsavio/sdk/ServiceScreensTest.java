/*
 * Exercises the exit dialog, the personal centre, the customer-service dialog and the float ball
 * through GrAPI against the PlatformServer stub. The helpers find the newest showing dialog of a
 * class in Robolectric's shown-dialog list, click after a second of looper time and drain the
 * looper afterwards, and log in through the SMS dialog's switch to the account-and-password
 * dialog. GrFloatView, the UserApi fcm value, the red-packet switches, PluginLoader's static
 * config and the UiMessageUtils listener list are shared by all tests in the JVM, so each test
 * that touches one puts it back in @After or in a finally block.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketGuide2Dialog;
import com.solsavio.gamesdk.dialog.GrSelectAccountDialog;
import com.solsavio.gamesdk.dialog.GrSmsLoginDialog;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrKeFuDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.plugin.PluginLoader;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.UiMessageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import platformstub.PlatformServer;
import testsupport.Game;
import testsupport.SdkTestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkTestSupport.waitFor;

/** Exit, personal centre, customer service and the float ball, through GrAPI as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    /**
     * Toast text the SDK shows when a screen is asked for before the init has finished.
     */
    private static final String INITIALISING = "正在初始化，请稍后...";
    private PlatformServer server;
    private Activity activity;
    private final Game game = new Game();

    @Before
    public void setUp() {
        server = SdkTestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.resetTapGuards();
        // Clears the fcm value on the UserApi singleton so a value from an earlier test does not
        // reach this one.
        UserApi.getInstance().setFcm(null);
    }

    @After
    public void removeBall() {
        GrFloatView.getInstance().onDestroyFloatView(); // the singleton outlives this test's activity
    }

    private void init() {
        GrAPI.getInstance().grInitSDK(activity, game);
        // Waits for the callback and requires code 0, so every test starts from a successful init.
        waitFor(() -> game.init != null);
        assertEquals(0, (int) game.init);
    }

    /** The newest showing dialog of the given class. */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Waits until a matching dialog shows, then looks it up again to return it.
        waitFor(() -> find(type) != null);
        return find(type);
    }

    private static <T extends Dialog> T find(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walking newest first and skipping dismissed dialogs returns the current instance even
        // when a closed one of the same class was shown earlier.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return type.cast(all.get(i));
        }
        return null;
    }

    private static void click(Dialog d, int id) {
        // A second of looper time before the tap lets pending posts run first; idling afterwards
        // runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toastIs(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Logs a new, verified account in with account + password, the way a player does; returns its name. */
    private String login() {
        // A nanoTime suffix of up to seven digits keeps each account new on the shared stub.
        String name = "svc" + (System.nanoTime() % 10000000);
        // The phone number is 138 followed by eight zero-padded digits of the nanosecond clock.
        PlatformServer.Account a = server.createAccount(name, "secret1", "138" + String.format("%08d", System.nanoTime() % 100000000L));
        a.realName = "张三";
        a.idCard = "110101199001011237";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        GrAPI.getInstance().grLogin(activity);
        // The SMS login dialog opens first; this button switches to account and password.
        click(shown(GrSmsLoginDialog.class), R.id.solsavio_account_password_login);
        GrLoginDialog loginDialog = shown(GrLoginDialog.class);
        ((TextView) loginDialog.findViewById(R.id.gr_account_login_account)).setText(name);
        ((TextView) loginDialog.findViewById(R.id.gr_account_login_password)).setText("secret1");
        ((CheckBox) loginDialog.findViewById(R.id.gr_cbox_showpwd)).setChecked(true); // the agreement
        click(loginDialog, R.id.gr_account_login_log);
        // Waits for a token for this very account, not one left from an earlier login.
        waitFor(() -> game.token != null && name.equals(game.token.getUsername()));
        return name;
    }

    @Test
    public void floatBallFollowsLoginPauseResumeAndLogoutAndOpensThePersonalCentre() {
        init();
        String name = login();
        GrFloatView ball = GrFloatView.getInstance();
        waitFor(ball::isShowing);
        View content = ball.getContentView();
        assertEquals(View.VISIBLE, content.getVisibility());

        // Pause hides the ball's view with GONE and resume makes it VISIBLE again; each idle runs
        // the posted change.
        GrAPI.getInstance().grOnPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, content.getVisibility());
        GrAPI.getInstance().grOnResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, content.getVisibility());

        // dragged towards the right, it docks at the right edge and keeps the spot
        View ballView = content.findViewById(R.id.gr_fl_floatwindows);
        // A drag from x 5 to x 250 and release; the ball then docks on the right edge, so a 320 px
        // wide screen with a 48 px ball stores a location starting with "272|".
        ballView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 100, 0));
        ballView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 250, 150, 0));
        ballView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 250, 150, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int right = activity.getResources().getDisplayMetrics().widthPixels - ballView.getWidth();
        assertTrue(SPUtil.getString("solsavio_float_location").startsWith(right + "|"));
        // A drag must not count as a tap, so no personal centre opens.
        assertNull(find(GrHomeDialog.class)); // a drag is no tap

        // a tap on the ball opens the personal centre of the logged-in, verified account
        content.findViewById(R.id.gr_fl_floatwindows).performClick();
        GrHomeDialog home = shown(GrHomeDialog.class);
        assertEquals(activity.getString(R.string.gr_home_account, name), text(home, R.id.gr_home_account));
        // The fcm line is filled in later, so it is polled until the verified account shows the
        // yes text.
        waitFor(() -> activity.getString(R.string.gr_home_fcm_yes).equals(text(home, R.id.gr_home_fcm)));
        click(home, R.id.gr_dialog_title_bar_button_right);
        assertFalse(home.isShowing());

        GrAPI.getInstance().grLogout(activity);
        waitFor(() -> game.logout != null);
        assertFalse(ball.isShowing());
        // Resume after logout must not bring back a ball that logout removed.
        GrAPI.getInstance().grOnResume(); // no ball, no effect
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ball.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        // With an account remembered, this login opens the account picker instead of the SMS
        // dialog.
        GrAPI.getInstance().grLogin(activity);
        GrSelectAccountDialog select = shown(GrSelectAccountDialog.class);
        ((CheckBox) select.findViewById(R.id.gr_cbox_showpwd)).setChecked(true); // the agreement
        click(select, R.id.gr_account_login_log);
        waitFor(ball::isShowing);
        // No idle here: the ball must be gone as soon as grOnDestroy returns.
        activity.finish();
        GrAPI.getInstance().grOnDestroy();
        assertFalse("gone with the game's activity", ball.isShowing());
    }

    @Test
    public void customerServiceUsesTheAddressTheServerGaveForTheRole() {
        init();
        String role = "r" + System.nanoTime();
        // The stub keys customer-service data by role: a hotline, a chat address and a flag.
        server.setCustomerService(role, "400-1234-567", "mqqwpa://im/chat?chat_type=wpa&uin=1", 1);
        GrAPI.getInstance().grSetGamePlayerInfo(role, "剑客", "一区");
        // Setting player info makes the SDK fetch this role's data; the stored hotline shows it
        // has arrived.
        waitFor(() -> "400-1234-567".equals(SPUtil.getString("solsavio_kfaddress_phonenum")));

        GrAPI.getInstance().grShowCustomerDialog(activity);
        GrKeFuDialog kefu = shown(GrKeFuDialog.class);
        click(kefu, R.id.gr_kefu_phone);
        // A hotline turns into a dial intent with a tel: address.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-1234-567", dial.getDataString());

        // no QQ app on this device
        click(kefu, R.id.gr_kefu_qq);
        toastIs(activity.getString(R.string.gr_install_qq));

        click(kefu, R.id.gr_kefu_online);
        Intent online = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrOnlineServiceActivity.class.getName(), online.getComponent().getClassName());
        // Building the started activity from its intent shows which URL it loads: the stub address
        // with the role id.
        GrOnlineServiceActivity page = Robolectric.buildActivity(GrOnlineServiceActivity.class, online).setup().get();
        WebView web = page.findViewById(R.id.solsavio_webview_online_service);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url()) && url.contains("role_id=" + role));

        // another role without a hotline
        String role2 = "r" + System.nanoTime();
        // A role with an empty hotline gets a coming-soon toast, and no dial intent is started.
        server.setCustomerService(role2, "", "", 1);
        GrAPI.getInstance().grSetGamePlayerInfo(role2, "法师", "二区");
        waitFor(() -> "".equals(SPUtil.getString("solsavio_kfaddress_phonenum")));
        click(kefu, R.id.gr_kefu_phone);
        toastIs(activity.getString(R.string.gr_coming_soon));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void screensWaitForTheInitToFinish() {
        // with the red-packet guide on, the first init finishes only when the guide closes
        GrSDK.getInstance().getSDKParams().put("SOLSAVIO_RED_PACKET", "1");
        GrSDK.getInstance().getSDKParams().put("SOLSAVIO_RED_PACKET_GUIDE", "1");
        // The finally block turns both switches off again so later tests in this JVM init without
        // the guide.
        try {
            GrAPI.getInstance().grInitSDK(activity, game);
            GrNewRedPacketGuide2Dialog guide = shown(GrNewRedPacketGuide2Dialog.class);
            assertNull(game.init);
            // Both calls only toast while the guide holds the init; resetting the toasts in
            // between makes the second wait see a new toast.
            GrAPI.getInstance().grShowCustomerDialog(activity);
            toastIs(INITIALISING);
            ShadowToast.reset();
            GrAPI.getInstance().grShowAccountDialog(activity);
            toastIs(INITIALISING);
            assertNull(find(GrKeFuDialog.class));
            assertNull(find(GrHomeDialog.class));

            // Closing the guide ends the init, after which the same call opens the dialog.
            click(guide, R.id.gr_red_packet_guide2_close);
            waitFor(() -> game.init != null);
            GrAPI.getInstance().grShowCustomerDialog(activity);
            shown(GrKeFuDialog.class);
        } finally {
            GrSDK.getInstance().getSDKParams().put("SOLSAVIO_RED_PACKET", "0");
            GrSDK.getInstance().getSDKParams().put("SOLSAVIO_RED_PACKET_GUIDE", "0");
        }
    }

    @Test
    public void cancelKeepsTheGame() {
        init();
        GrAPI.getInstance().grExit(activity);
        GrExitDialog exit = shown(GrExitDialog.class);
        click(exit, R.id.gr_exit_cancel);
        assertFalse(exit.isShowing());
        assertEquals(0, game.exits);
        assertFalse(activity.isFinishing());
    }

    /**
     * The built-in path (no user plug-in configured): a confirmed exit reaches the game's onExit and the float ball is
     * gone. The plug-in path ends the process instead, so its listener from earlier tests in this JVM is taken off.
     */
    @Test
    public void confirmedExitOnTheBuiltInPathReachesTheGameAndRemovesTheBall() {
        // A copy of the shipped plug-in config without its "user" entry selects the built-in path.
        Properties shipped = PluginLoader.load(activity);
        Properties builtIn = new Properties();
        builtIn.putAll(shipped);
        builtIn.remove("user");
        // The listener list is reached by reflection; SolsavioSDK is taken off and a snapshot kept
        // so the list can be put back in its old order.
        List<UiMessageUtils.UiMessageCallback> listeners =
                ReflectionHelpers.getField(UiMessageUtils.getInstance(), "listeners");
        List<UiMessageUtils.UiMessageCallback> before = new ArrayList<>(listeners);
        listeners.remove(SolsavioSDK.getInstance());
        // Swapping the static config makes init and login below run on the built-in path; the
        // finally block restores the shipped one.
        ReflectionHelpers.setStaticField(PluginLoader.class, "config", builtIn);
        try {
            init();
            login();
            waitFor(GrFloatView.getInstance()::isShowing);

            GrAPI.getInstance().grExit(activity);
            click(shown(GrExitDialog.class), R.id.gr_exit_confirm);
            // The game's exit counter reaching 1 shows the confirmed exit arrived, after which the
            // ball must be gone.
            waitFor(() -> game.exits == 1);
            assertFalse(GrFloatView.getInstance().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(PluginLoader.class, "config", shipped);
            listeners.clear();
            listeners.addAll(before);
        }
    }
}
