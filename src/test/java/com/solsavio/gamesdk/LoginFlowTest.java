/*
 * Drives the SDK's login screens end to end under Robolectric, the way a game would. Each test
 * inits the SDK against one shared stub platform server and calls GrAPI login or logout. It then
 * types into fields, clicks buttons and reads toasts on whichever dialog the flow has opened. The
 * Game object records the init, token, logout and cancel results that the assertions poll. Any
 * check that waits on a server round trip goes through waitFor, which keeps running the main
 * looper until the answer has been handled.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginHelper;
import com.gr.mobile.sdk.R;
import com.solsavio.gamesdk.dialog.GrForgetPwdDialog;
import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.dialog.GrRegisterDialog;
import com.solsavio.gamesdk.dialog.GrSelectAccountDialog;
import com.solsavio.gamesdk.dialog.GrSetPwdDialog;
import com.solsavio.gamesdk.dialog.GrSmsLoginDialog;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.dialog.GrBindPhoneGiftTipsDialog;
import com.solsavio.sdk.dialog.GrRegisterAgreementDialog;
import com.solsavio.sdk.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import platformstub.InitApi;
import platformstub.PlatformServer;
import testsupport.Game;
import testsupport.SdkTestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, password recovery, one-tap login, logout and cancel, through GrAPI as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Created once in startServer and shared by every test, so accounts stay between tests; names
     * and phones get time-based suffixes to avoid clashes.
     */
    private static PlatformServer server;
    private Activity activity;
    /**
     * JUnit builds a new test instance per test method, so each test starts with a new Game and no
     * results left over from earlier tests.
     */
    private final Game game = new Game();

    @BeforeClass
    public static void startServer() {
        server = SdkTestSupport.server();
    }

    @Before
    public void initSdk() {
        // A fresh activity per test; the SDK is re-inited with it and the new Game so callbacks go
        // to this test's recorder.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GrAPI.getInstance().grInitSDK(activity, game);
        // Init answers asynchronously, so the callback value is polled; the test then requires 0
        // before any flow runs.
        waitFor(() -> game.init != null);
        assertEquals(0, (int) game.init);
    }

    @After
    public void reset() {
        // Undoes the two settings the one-tap test makes, so the next test's init does not pick
        // them up.
        server.set(InitApi.FLASH_AUTH_STATUS, null);
        OneLoginHelper.setCarrierNumber(null);
    }

    /**
     * Up to 400 rounds of running the main looper and sleeping 15 ms, so about 6 s of wall time
     * plus looper work. A last idle and check after the loop means a condition met on the final
     * round still passes; otherwise the test fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The dialog on top once the flow has shown one of the given class, its agreement box ticked if it has one. */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Both the type and isShowing must match, so an older dialog that is still latest, or one
        // already dismissed, does not end the wait.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        T d = type.cast(ShadowDialog.getLatestDialog());
        // Each of the two check-box ids is looked up on the dialog; only those present are ticked,
        // and dialogs without either are returned untouched.
        for (int id : new int[]{R.id.gr_cbox_register_agreement, R.id.gr_cbox_showpwd}) {
            if (d.findViewById(id) != null) {
                ((CheckBox) d.findViewById(id)).setChecked(true);
            }
        }
        return d;
    }

    private void login() {
        // Clears the SDK's repeat-tap guards and moves the looper clock two seconds on, so a
        // second grLogin in the same test is not refused as a double tap.
        SdkTestSupport.resetTapGuards();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Cleared so loggedInAs waits for this login's token rather than seeing the previous one.
        game.token = null;
        GrAPI.getInstance().grLogin(activity);
    }

    private static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    private static void click(Dialog d, int id) {
        // Advancing one second before each click keeps quick successive clicks apart in SDK time;
        // the idle afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toastIs(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A login attempt that ends in a message and no login. */
    private void refused(Dialog d, int button) {
        // Without the reset, a toast from an earlier step would satisfy the wait at once.
        ShadowToast.reset();
        click(d, button);
        // Any toast counts as the refusal; the null token then confirms no login happened.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(game.token);
    }

    private void loggedInAs(String user) {
        waitFor(() -> game.token != null);
        assertTrue(game.token.isSuc());
        assertEquals(user, game.token.getUsername());
        assertNotNull(game.token.getToken());
    }

    private static String newPhone() {
        // "139" plus the last eight digits of nanoTime, zero padded; for example a remainder of
        // 4567 gives "13900004567". The value varies between calls, so each test uses a phone the
        // shared server has not yet seen.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private GrLoginDialog accountLoginDialog() {
        login();
        // Login opens on the SMS dialog; this link switches to account-and-password login.
        click(shown(GrSmsLoginDialog.class), R.id.solsavio_account_password_login);
        return shown(GrLoginDialog.class);
    }

    @Test
    public void smsLoginThenSelectAccountLogoutAndRelogin() {
        String phone = newPhone();
        login();
        GrSmsLoginDialog sms = shown(GrSmsLoginDialog.class);
        type(sms, R.id.gr_register_phone_dialog, phone);
        // Logging in with a phone but no code must be refused locally with the empty-code message.
        click(sms, R.id.gr_sms_login_log);
        toastIs(activity.getString(R.string.gr_code_not_null));
        click(sms, R.id.gr_getcode_register_dialog);
        // The stub server keeps the last code it sent per phone, so the test reads it instead of
        // receiving an SMS.
        waitFor(() -> server.lastSmsCode(phone) != null);
        String code = server.lastSmsCode(phone);
        // Picks a wrong code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(sms, R.id.gr_code_register_dialog, code.equals("000000") ? "111111" : "000000");
        click(sms, R.id.gr_sms_login_log);
        toastIs("验证码错误或已失效");
        assertNull(game.token);
        type(sms, R.id.gr_code_register_dialog, code);
        click(sms, R.id.gr_sms_login_log);
        loggedInAs(phone);
        // A successful login must also close the SMS dialog.
        assertFalse(sms.isShowing());

        GrAPI.getInstance().grLogout(activity);
        waitFor(() -> game.logout != null);
        // The logout callback must carry -981.
        assertEquals(-981, (int) game.logout);

        login();
        // After logout, login opens account selection with the phone just used as the remembered
        // account.
        GrSelectAccountDialog select = shown(GrSelectAccountDialog.class);
        assertEquals(phone, ((TextView) select.findViewById(R.id.gr_account_login_account)).getText().toString());
        click(select, R.id.gr_account_login_log);
        loggedInAs(phone);
    }

    @Test
    public void registrationRefusesTakenNameAndLogsIn() {
        String taken = "taken" + (System.nanoTime() % 1000000);
        // Pre-creates the account so registering the same name hits the server's taken-name reply.
        server.createAccount(taken, "secret1", null);
        GrLoginDialog loginDialog = accountLoginDialog();
        click(loginDialog, R.id.gr_account_login_reg);
        GrRegisterDialog reg = shown(GrRegisterDialog.class);
        type(reg, R.id.gr_account_register_account_dialog, taken);
        type(reg, R.id.gr_account_register_password_dialog, "secret2");
        click(reg, R.id.gr_account_register_log_dialog);
        toastIs("该账号已被注册");
        assertNull(game.token);
        String name = "newby" + (System.nanoTime() % 1000000);
        type(reg, R.id.gr_account_register_account_dialog, name);
        // Only the name is changed; the password "secret2" typed earlier is kept and must reach
        // the server, as checked below.
        click(reg, R.id.gr_account_register_log_dialog);
        loggedInAs(name);
        assertEquals("secret2", server.account(name).password);
    }

    @Test
    public void quickRegistrationLogsInWithAGeneratedAccount() {
        click(accountLoginDialog(), R.id.gr_account_login_fastreg);
        GrRegisterDialog reg = shown(GrRegisterDialog.class);
        // Registering with no fields typed lets the SDK generate the account name.
        click(reg, R.id.gr_account_register_log_dialog);
        waitFor(() -> game.token != null);
        String name = game.token.getUsername();
        assertNotNull(server.account(name));
        // The register dialog's account field must show the same name the server registered.
        assertEquals(name, ((TextView) reg.findViewById(R.id.gr_account_register_account_dialog)).getText().toString());
    }

    @Test
    public void wrongPasswordRefusedThenForgotPasswordResetsIt() {
        String name = "forget" + (System.nanoTime() % 1000000);
        String phone = newPhone();
        // The account is bound to the phone, which password recovery checks along with the name.
        server.createAccount(name, "oldpass1", phone);
        GrLoginDialog loginDialog = accountLoginDialog();
        type(loginDialog, R.id.gr_account_login_account, name);
        type(loginDialog, R.id.gr_account_login_password, "wrongpass");
        refused(loginDialog, R.id.gr_account_login_log);

        click(loginDialog, R.id.gr_login_forget_password);
        GrForgetPwdDialog forget = shown(GrForgetPwdDialog.class);
        type(forget, R.id.gr_forgetpwd_account_dialog, name);
        type(forget, R.id.gr_forgetpwd_phone_dialog, phone);
        click(forget, R.id.gr_getcode_forgetpwd_dialog);
        waitFor(() -> server.lastSmsCode(phone) != null);
        type(forget, R.id.gr_code_forgetpwd_dialog, server.lastSmsCode(phone));
        click(forget, R.id.gr_account_forgetpwd_log_dialog);
        GrSetPwdDialog setPwd = shown(GrSetPwdDialog.class);
        type(setPwd, R.id.gr_setpwd_new_password, "newpass1");
        // A confirm entry different from the new password must be refused locally before any reset
        // request.
        type(setPwd, R.id.gr_setpwd_confirm_password, "newpass2");
        click(setPwd, R.id.gr_setpwd_confirm);
        toastIs(activity.getString(R.string.gr_setpwd_pwd_not_same));
        type(setPwd, R.id.gr_setpwd_confirm_password, "newpass1");
        click(setPwd, R.id.gr_setpwd_confirm);

        // After a successful reset the flow returns to account login.
        GrLoginDialog again = shown(GrLoginDialog.class);
        type(again, R.id.gr_account_login_account, name);
        type(again, R.id.gr_account_login_password, "oldpass1");
        // The old password must now be refused and only the new one accepted.
        refused(again, R.id.gr_account_login_log);
        type(again, R.id.gr_account_login_password, "newpass1");
        click(again, R.id.gr_account_login_log);
        loggedInAs(name);
    }

    @Test
    public void agreementLinksAndBindPhoneGiftTip() throws Exception {
        String name = "nophone" + (System.nanoTime() % 1000000);
        // Created without a phone number; after login, the bind-phone gift tip is expected below.
        server.createAccount(name, "secret1", null);
        GrLoginDialog loginDialog = accountLoginDialog();
        TextView links = loginDialog.findViewById(R.id.gr_tv_login_agreement);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // The second clickable link in the agreement text opens the page checked below.
        spans[1].onClick(links);
        GrRegisterAgreementDialog page = shown(GrRegisterAgreementDialog.class);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The page URL must point at the stub server's protocol page and end with type=2.
        assertTrue(url, url.startsWith(server.url() + "/user_protocol.php?") && url.endsWith("&type=2"));
        // The page is fetched from the stub server over HTTP and must carry the expected title.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>隐私协议</title>"));
        click(page, R.id.gr_dialog_title_bar_button_right);

        type(loginDialog, R.id.gr_account_login_account, name);
        type(loginDialog, R.id.gr_account_login_password, "secret1");
        click(loginDialog, R.id.gr_account_login_log);
        loggedInAs(name);
        // The tip may not be the latest dialog, so every dialog shown is searched for a showing
        // one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GrBindPhoneGiftTipsDialog && d.isShowing()));
    }

    @Test
    public void oneTapFallsBackToSmsWithoutNumberAndLogsInWithOne() {
        server.set(InitApi.FLASH_AUTH_STATUS, "1");
        // Cleared so the waitFor inside initSdk waits for the second init rather than the one from
        // @Before.
        game.init = null;
        initSdk(); // the one-tap switch is read at init
        // Login may only start once init has stored the switch in preferences.
        waitFor(() -> "1".equals(SPUtil.getString("gr_flash_auth_status")));
        login();
        GrSmsLoginDialog sms = shown(GrSmsLoginDialog.class);
        // With no carrier number, login falls back to SMS; closing it must reach the game as
        // exactly one cancel.
        click(sms, R.id.gr_dialog_title_bar_button_right);
        waitFor(() -> game.cancels == 1);

        String phone = newPhone();
        OneLoginHelper.setCarrierNumber(phone);
        // With a carrier number set, login finishes with no dialog input, and the phone becomes
        // the username.
        login();
        loggedInAs(phone);
        assertEquals(phone, server.accountByPhone(phone).username);
    }
}
