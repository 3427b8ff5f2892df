/*
 * Robolectric tests of the anti-addiction flow against a local platform server. Each test creates
 * an account with the verification, play time left and server switches it chooses. It logs in
 * through GrAPI with the credentials stored, so no login screen appears, then drives the dialogs
 * the SDK shows and checks UserApi's fcm state, the toasts and the play-time queries the server
 * received. Private fields of the GrAddictionCheckTask singleton are rewritten by reflection to
 * shorten its timers. Because the singletons outlive each test, setUp and tearDown put those
 * fields back, stop the timers and clear every server key a test may set.
 */
package com.gr.sdk;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.gr.sdk.addictioncheck.GrAddictionCheckTask;
import com.gr.sdk.addictioncheck.dialog.GrAddictionDialog;
import com.gr.sdk.addictioncheck.popupwindow.GrAgeWarnView;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrActiveCodeDialog;
import com.solsavio.sdk.dialog.GrGiftTipsDialog;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrMiniGameDialog;
import com.solsavio.sdk.dialog.GrTipsContentDialog;
import com.solsavio.sdk.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import platformstub.AccountApi;
import platformstub.AddictionApi;
import platformstub.InitApi;
import platformstub.PlatformServer;
import testsupport.Game;
import testsupport.SdkTestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkTestSupport.waitFor;
import static testsupport.SdkTestSupport.shown;

/** Anti-addiction through GrAPI as the game calls it (check_verified 1); the task's 20 s tick is made 1 s. */
@RunWith(RobolectricTestRunner.class)
public class AddictionFlowTest {
    private PlatformServer server;
    private Activity activity;
    private final Game game = new Game();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the fcm state left by an earlier test, so each test starts unverified on the
        // client.
        UserApi.getInstance().setFcm(null);
        task("loopTime", 1);
        // Resetting time to 1800 undoes the value 2 that the pause test sets.
        task("time", 1800);
        SdkTestSupport.resetTapGuards();
    }

    @After
    public void tearDown() throws Exception {
        task("loopTime", 20);
        task("time", 1800);
        task("fcmLoopTime", 5);
        // Restores the domain that the minor test pointed at an unreachable port.
        System.setProperty(GrSDK.DOMAIN_PROPERTY, server.url());
        GrAddictionCheckTask.getInstance().stopBuzzerTimer();
        GrAddictionCheckTask.getInstance().stopCountDownTimer();
        GrAddictionCheckTask.getInstance().stopFcmTimer();
        for (String k : new String[]{AccountApi.ACT_CODE_STATE, InitApi.MINI_GAME_AUTO_POP, InitApi.MINI_GAME_POP_TIME,
                InitApi.MINI_GAME_POP_CONTENT, AddictionApi.SAFE_DAYS, AddictionApi.SAFE_HOURS}) {
            server.set(k, null);
        }
        // Turns the age badge configuration back on, undoing the test that switches it off.
        GrSDK.getInstance().getSDKParams().put("SOLSAVIO_AGE_WARN", "1");
    }

    /**
     * setLong works for long, float and double fields and throws IllegalArgumentException for
     * narrower ones such as int, so the named fields must be of one of those types.
     */
    private static void task(String field, long value) throws Exception {
        Field f = GrAddictionCheckTask.class.getDeclaredField(field);
        f.setAccessible(true);
        f.setLong(GrAddictionCheckTask.getInstance(), value);
    }

    /** An 18-digit id number of someone born on 1 January of birthYear, with its check digit. */
    public static String idCard(int birthYear) {
        // For 1990, s is 11010119900101123 and the weighted sum of its 17 digits is 126. Since 126
        // % 11 = 5 and index 5 of the check string is 7, the result is 110101199001011237.
        String s = "110101" + birthYear + "0101123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return s + "10X98765432".charAt(sum % 11);
    }

    static String minorId() {
        // Born on 1 January ten years before the current year, so ten years old on any day the
        // test runs.
        return idCard(Calendar.getInstance().get(Calendar.YEAR) - 10);
    }

    /** Init, then a fresh account (verified with idCard unless null) saved for the login without a screen. */
    private String account(String idCard, Integer playSecondsLeft) {
        // Cleared first, so the wait below sees this init's result and not one from an earlier
        // call.
        game.init = null;
        GrAPI.getInstance().grInitSDK(activity, game);
        waitFor(() -> game.init != null);
        // Taking the nanosecond clock modulo 100000000 makes a clash with an account created
        // earlier on the shared server unlikely.
        String name = "fcm" + (System.nanoTime() % 100000000L);
        PlatformServer.Account a = server.createAccount(name, "secret1", null);
        if (idCard != null) {
            a.realName = "张三";
            a.idCard = idCard;
        }
        if (playSecondsLeft != null) AddictionApi.setPlayTimeLeft(server, name, playSecondsLeft);
        SPUtil.share("solsavio_login", true);
        SPUtil.share("solsavio_account", name);
        SPUtil.share("solsavio_password", "secret1");
        // Lets the work that init posted to the main thread run before the login starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Cleared so that login() waits for the token of this account.
        game.token = null;
        return name;
    }

    private String login(String idCard, Integer playSecondsLeft) {
        String name = account(idCard, playSecondsLeft);
        GrAPI.getInstance().grLogin(activity);
        waitFor(() -> game.token != null);
        return name;
    }

    /** Play-time questions the server got for the user. */
    private int queries(String name) {
        int n = 0;
        for (Map<String, String> m : server.received("/sdk/getUserPlayTime")) {
            // Only queries naming this user count, since other tests' accounts share the server.
            if (name.equals(m.get("user_name"))) n++;
        }
        return n;
    }

    /**
     * button picks which control is clicked; every call here uses the confirm button.
     */
    private static void submit(GrAddictionDialog d, String name, String id, int button) {
        ((TextView) d.findViewById(R.id.gr_addiction_check_realname_edit)).setText(name);
        ((TextView) d.findViewById(R.id.gr_addiction_check_id_card)).setText(id);
        d.findViewById(button).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void ageBadgeShowsBeforeLoginGoesAfterLoginAndComesBackAfterLogout() {
        account(idCard(1990), null);
        // Starts from a hidden badge, whatever an earlier test left behind.
        GrAgeWarnView.getInstance().dismiss();
        GrAPI.getInstance().grLogin(activity);
        waitFor(() -> game.token != null && !GrAgeWarnView.getInstance().isShowing());

        // logged out is before the next login: the badge shows until then
        GrAPI.getInstance().grLogout(activity);
        waitFor(() -> game.logout != null && GrAgeWarnView.getInstance().isShowing());
        // Cleared so the next login waits for its own token.
        game.token = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GrAPI.getInstance().grLogin(activity);
        waitFor(() -> game.token != null && !GrAgeWarnView.getInstance().isShowing());
        GrAPI.getInstance().grLogout(activity);
        waitFor(() -> GrAgeWarnView.getInstance().isShowing());

        GrAgeWarnView.getInstance().dismiss();
        // With SOLSAVIO_AGE_WARN set to 0, the next logout must not show the badge.
        GrSDK.getInstance().getSDKParams().put("SOLSAVIO_AGE_WARN", "0");
        game.logout = null;
        login(idCard(1990), null);
        GrAPI.getInstance().grLogout(activity);
        waitFor(() -> game.logout != null);
        assertFalse("configuration off: no badge", GrAgeWarnView.getInstance().isShowing());
    }

    @Test
    public void unverifiedAccountMustGiveAValidNameAndIdCard() {
        login(null, null);
        // An account with no id card gets the verification dialog right after login.
        GrAddictionDialog d = shown(GrAddictionDialog.class);
        GrAPI.getInstance().grShowAccountDialog(activity);
        GrHomeDialog home = shown(GrHomeDialog.class);
        TextView status = home.findViewById(R.id.gr_home_fcm);
        assertEquals(activity.getString(R.string.gr_home_fcm_no), status.getText().toString());

        submit(d, "", idCard(1990), R.id.gr_addiction_check_confirm_btn);
        waitFor(() -> activity.getString(R.string.gr_real_name_not_null).equals(toast()));

        // The 17 digits of idCard(1990) with a wrong check digit: the valid number ends in 7, so 0
        // is appended, giving 110101199001011230.
        String bad = idCard(1990).substring(0, 17) + (idCard(1990).endsWith("0") ? "1" : "0");
        submit(d, "张三", bad, R.id.gr_addiction_check_confirm_btn);
        waitFor(() -> "认证失败".equals(toast()));
        assertTrue("refused: the dialog stays", d.isShowing());
        assertEquals("0", UserApi.getInstance().getFcm());

        // Counted before the valid submit, so the wait below proves that a new play-time query
        // followed verification.
        int queries = server.received("/sdk/getUserPlayTime").size();
        submit(d, "张三", idCard(1990), R.id.gr_addiction_check_confirm_btn);
        waitFor(() -> !d.isShowing());
        assertEquals("1", UserApi.getInstance().getFcm());
        // The home dialog that is already open updates its status without being reopened.
        assertEquals(activity.getString(R.string.gr_home_fcm_yes), status.getText().toString());
        waitFor(() -> server.received("/sdk/getUserPlayTime").size() > queries);
        assertEquals(idCard(1990), server.account(GrBaseInfo.getInstance().getSessionObj().getUname()).idCard);
    }

    @Test
    public void closableDialogClosesForcedOneDoesNot() throws Exception {
        // Back to the 20 s tick, so no play-time tick falls inside the one-second idle below.
        task("loopTime", 20);
        login(null, null);
        GrAddictionDialog closable = shown(GrAddictionDialog.class);
        GrAPI.getInstance().grOnPause();
        GrAPI.getInstance().grOnResume();
        SdkTestSupport.idleFor(1000);
        assertSame("a resume opens no second one", closable, shown(GrAddictionDialog.class));
        closable.onBackPressed();
        assertFalse(closable.isShowing());

        // Zero seconds of play left makes the next verification dialog a forced one that back
        // cannot close.
        login(null, 0);
        GrAddictionDialog forced = shown(GrAddictionDialog.class);
        assertNotSame(closable, forced);
        forced.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isShowing());
        assertEquals(activity.getString(R.string.gr_please_certification_now), toast());
    }

    @Test
    public void countDownQueriesAgainAndTheLimitTipShows() {
        // Every weekday and the whole day count as allowed, so only the 4 s of play left ends the
        // session.
        server.set(AddictionApi.SAFE_DAYS, "1,2,3,4,5,6,7");
        server.set(AddictionApi.SAFE_HOURS, "00:00-24:00");
        String name = login(minorId(), 4);
        GrTipsContentDialog tip = shown(GrTipsContentDialog.class);
        assertTrue("the count-down asked again", queries(name) >= 2);
        assertEquals(activity.getString(R.string.gr_fcm_tips_limt),
                ((TextView) tip.findViewById(R.id.gr_tips_content_msg)).getText().toString());
        tip.onBackPressed();
        assertTrue("only its confirm (which ends the game) closes it", tip.isShowing());
    }

    @Test
    public void minorOutsideSafeHoursIsStoppedByTheFcmCheck() throws Exception {
        // A window from 00:00 to 00:00 leaves a minor no allowed time.
        server.set(AddictionApi.SAFE_HOURS, "00:00-00:00");
        login(null, null);
        GrAddictionDialog d = shown(GrAddictionDialog.class);
        submit(d, "李四", minorId(), R.id.gr_addiction_check_confirm_btn);
        // Verification is accepted, but the client state becomes -1 and the fcm timer starts.
        waitFor(() -> !d.isShowing() && GrAddictionCheckTask.getInstance().isFcmTimer());
        assertEquals("-1", UserApi.getInstance().getFcm());

        // stands for the 180 s wait before the task asks for the fcm state: a failed ask is made again
        task("fcmLoopTime", 1);
        // Nothing is expected to listen on port 1 of the local host, so the first fcm request
        // after the restart fails.
        System.setProperty(GrSDK.DOMAIN_PROPERTY, "http://127.0.0.1:1");
        GrAddictionCheckTask.getInstance().stopFcmTimer();
        GrAddictionCheckTask.getInstance().startFcm(2);
        SdkTestSupport.idleFor(3000);
        // Restored so that the repeated request reaches the server and returns state 0.
        System.setProperty(GrSDK.DOMAIN_PROPERTY, server.url());
        GrAddictionDialog forced = shown(GrAddictionDialog.class);
        assertNotSame(d, forced);
        assertEquals("0", UserApi.getInstance().getFcm());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void activationCodeWrongIsRefusedRightLetsTheGameGoOn() {
        // State 1 makes the server demand an activation code after login.
        server.set(AccountApi.ACT_CODE_STATE, 1);
        login(null, null);
        GrActiveCodeDialog d = shown(GrActiveCodeDialog.class);
        d.onBackPressed();
        assertTrue(d.isShowing());

        ((TextView) d.findViewById(R.id.gr_active_code_edit)).setText("WRONG123");
        d.findViewById(R.id.gr_active_code_confirm).performClick();
        waitFor(() -> "激活码错误".equals(toast()));
        assertTrue(d.isShowing());

        ((TextView) d.findViewById(R.id.gr_active_code_edit)).setText(AddictionApi.issueActiveCode(server));
        // The code the server issued is accepted and closes the dialog.
        d.findViewById(R.id.gr_active_code_confirm).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals(0, GrBaseInfo.getInstance().getSessionObj().getAct_code_state());
    }

    @Test
    public void miniGameThenGiftTipFollowVerificationWhenTheServerSaysSo() {
        server.set(InitApi.MINI_GAME_AUTO_POP, 1);
        // With pop time 1, the mini-game dialog has closed itself within the two-second idle
        // below.
        server.set(InitApi.MINI_GAME_POP_TIME, 1);
        server.set(InitApi.MINI_GAME_POP_CONTENT, "恭喜获得新手礼包");
        login(null, null);
        GrAddictionDialog d = shown(GrAddictionDialog.class);
        submit(d, "张三", idCard(1990), R.id.gr_addiction_check_confirm_btn);
        // The mini-game dialog follows a successful verification, and the gift tip with the
        // server's content follows the mini-game dialog.
        GrMiniGameDialog mini = shown(GrMiniGameDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("closes itself after pop_time", mini.isShowing());
        GrGiftTipsDialog gift = shown(GrGiftTipsDialog.class);
        assertEquals("恭喜获得新手礼包",
                ((TextView) gift.findViewById(R.id.gr_gift_tips_content)).getText().toString());
    }

    @Test
    public void pauseStopsTheQueriesAndResumeGoesOn() throws Exception {
        server.set(AddictionApi.SAFE_DAYS, "1,2,3,4,5,6,7");
        server.set(AddictionApi.SAFE_HOURS, "00:00-24:00");
        task("time", 2);
        // A ten-year-old with an hour of play left, so the session does not end during the test.
        String name = login(minorId(), 3600);
        waitFor(() -> queries(name) >= 2);

        GrAPI.getInstance().grOnPause();
        int paused = queries(name);
        Thread.sleep(3000);
        // One query may still be on its way when pause is called, hence the allowance of one.
        assertTrue(queries(name) <= paused + 1);
        int before = queries(name);

        GrAPI.getInstance().grOnResume();
        // Two more queries after resume show that the periodic queries started again.
        waitFor(() -> queries(name) >= before + 2);
    }
}
