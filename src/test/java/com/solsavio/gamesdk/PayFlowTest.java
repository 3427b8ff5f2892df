/*
 * Exercises GrAPI.grPay end to end against the stub server. It covers the guards before an order
 * is placed, the pay centre and which channels it shows, each channel's path, and the order rows
 * the SDK keeps in its local database. setUp resets the server's pay switches, the Alipay and
 * UnionPay classes' answers and GrAPI's static order state and session, then inits the SDK;
 * tearDown dismisses dialogs and deletes stored orders so no test inherits another's. login
 * creates and logs in a new account, params and openPayCentre place orders, and results reach the
 * Game object's pays list, which waitFor polls while running the main looper.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solsavio.gamesdk.control.GrLoginControl;
import com.solsavio.gamesdk.dialog.GrInterceptDialog;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.gamesdk.dialog.GrWebReDialog;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.DatabaseAdapter;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import platformstub.OrderApi;
import platformstub.PlatformServer;
import testsupport.Game;
import testsupport.SdkTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay through GrAPI.grPay as the game calls it: order, pay centre, channels, QR / web cashier, the game's pay result
 * and the local order row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class PayFlowTest {
    /**
     * Shared by every test; its request log only grows, so order counts are measured against
     * ordersBefore.
     */
    private static final PlatformServer server = SdkTestSupport.server();
    /**
     * Raised both in setUp, to move the clock further each test, and in login, to keep usernames
     * distinct.
     */
    private static int seq;

    private Activity activity;
    private final Game game = new Game();
    private int ordersBefore;

    @Before
    public void setUp() {
        // the clock starts again in each test while the SDK's double-tap guards keep their last time: move past it
        ShadowSystemClock.advanceBy(Duration.ofHours(++seq));
        // Each pay switch is set to null before every test, so a channel setting made by one test
        // does not leak into the next.
        for (String key : new String[]{OrderApi.PAY_PLATFORM, OrderApi.ALIPAY_WAY, OrderApi.HIDE_ALIPAY, OrderApi.HIDE_WX,
                OrderApi.HIDE_UNION_PAY, "pay.wx_pay_way"}) {
            server.set(key, null);
        }
        // By default both payment classes answer unpaid or failed, so a channel test ends in pay
        // failed unless it arranges otherwise.
        PayTask.setAnswerPaid(false);
        UPPayAssistEx.setAnswer(UPPayAssistEx.RESULT_FAIL);
        // This static status outlives a test; leaving it at BEGIN would make the next grPay be
        // refused as a repeat order.
        GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
        // Clearing the session leaves the SDK logged out until login() runs, which
        // notLoggedInShowsToast depends on.
        GrBaseInfo.getInstance().setSessionObj(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GrAPI.getInstance().grInitSDK(activity, game);
        // Waits until the init results include 0 before continuing.
        waitFor(() -> game.inits.contains(0));
        // Baseline for countOrders, since the server's request log holds orders from earlier
        // tests.
        ordersBefore = server.received("/sdk/getThirdOrderId").size();
    }

    @After
    public void tearDown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        // unpaid orders left stored would be re-checked, with a toast, after each later test's login
        DatabaseAdapter rows = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // Each stored row is removed by its order id, leaving the local table empty.
        for (GrUserPayParams order : rows.findAll()) {
            rows.remove(order.getPayParams().getOrderID());
        }
    }

    // ------------------------------------------------------------------ guards

    @Test
    public void notLoggedInShowsToast() {
        GrAPI.getInstance().grPay(activity, params(6));
        idle();
        // The refusal toast must appear, and no order request may reach the server.
        assertEquals(activity.getString(GrRUtil.string("gr_no_login")), ShadowToast.getTextOfLatestToast());
        assertEquals(0, countOrders());
    }

    @Test
    public void secondTapWhileOrderingShowsToast() {
        login();
        // Steps past the double-tap guard so the first grPay is judged by order status alone.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        GrAPI.getInstance().grPay(activity, params(6));
        // The status is BEGIN straight after the call, before the looper has run the order's
        // answer.
        assertEquals(GrAPI.GETORDER_BEGIN, GrAPI.GETORDER_STATU);
        // the order's answer has not been handled yet (main looper not run): a later tap is refused
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // A second tap two seconds later is past the tap guard but still refused by the BEGIN
        // status.
        GrAPI.getInstance().grPay(activity, params(6));
        assertEquals(activity.getString(GrRUtil.string("gr_ordering_please_do_not_repeat")),
                ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GrPayDialog);
        // The first order still opens the pay centre, and only one order request was sent.
        assertEquals(1, countOrders());
    }

    @Test
    public void priceOverLimitShowsToast() {
        login();
        GrAPI.getInstance().grPay(activity, params(20001));
        // Waits for the status to return to END, which is when the outcome of the refused order
        // has been handled.
        waitFor(() -> GrAPI.GETORDER_STATU == GrAPI.GETORDER_END);
        assertEquals("充值金额过大，请重新选择", ShadowToast.getTextOfLatestToast());
        // No pay centre may open for the refused amount.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GrPayDialog);
    }

    // ------------------------------------------------------------------ pay centre

    @Test
    public void payCentreShowsOrderAndVisibleChannels() {
        // Hides UnionPay, which the last assertion checks is gone from the pay centre.
        server.set(OrderApi.HIDE_UNION_PAY, 1);
        login();
        GrPayDialog dialog = openPayCentre(params(6));
        Map<String, String> order = server.lastReceived("/sdk/getThirdOrderId");
        assertNotNull(order);
        View root = dialog.getWindow().getDecorView();
        assertEquals("6", text(root, "solsavio_pay_paymoney_solsavio"));
        assertEquals("剑圣", text(root, "solsavio_pay_rolename_solsavio"));
        assertEquals(activity.getString(GrRUtil.string("app_name")), text(root, "solsavio_pay_gamename_solsavio"));
        // Of the channel rows, only the WeChat and Alipay rows may be visible; the discount row
        // stays hidden.
        assertEquals(View.GONE, root.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_wechat_discount")).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_wechat")).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_alipay")).getVisibility());
        assertEquals(View.GONE, root.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_upmp")).getVisibility());
    }

    @Test
    public void closingPayCentreGivesPayFailed() {
        login();
        GrPayDialog dialog = openPayCentre(params(6));
        // Closing the pay centre must report -961 to the game and dismiss the dialog.
        dialog.getWindow().getDecorView().findViewById(GrRUtil.id("gr_dialog_title_bar_button_right")).performClick();
        waitFor(() -> game.pays.contains(-961));
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------ channels

    @Test
    public void alipayWebWithWalletAppOpensWebCashier() {
        server.set(OrderApi.ALIPAY_WAY, 1);
        PackageInfo wallet = new PackageInfo();
        // Installing this package makes the device look as though the wallet app is present.
        wallet.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(wallet);
        login();
        GrPayDialog dialog = openPayCentre(params(6));
        click(dialog, "solsavio_pay_solsavio_layout_alipay");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GrWebReDialog);
        Map<String, String> req = server.lastReceived("/pay/sdk/index.php");
        // The pay request must name the web Alipay channel and ask for no QR code.
        assertEquals("sdk_heepay_alipay", req.get("do"));
        assertEquals("0", req.get("need_qrcode"));
        android.webkit.WebView web = ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(GrRUtil.id("solsavio_web_recharge_view"));
        // The cashier must load from the stub server with the current order id and way=alipay.
        assertEquals(server.url() + "/pay/sdk/cashier.php?orderid=" + lastOrderId() + "&way=alipay",
                shadowOf(web).getLastLoadedUrl());
        // closing the cashier asks for the order state: unpaid → pay failed
        int checks = server.received("/sdk/getOrderPayState").size();
        click(ShadowDialog.getLatestDialog(), "gr_dialog_title_bar_button_right");
        waitFor(() -> game.pays.contains(-961));
        List<Map<String, String>> states = server.received("/sdk/getOrderPayState");
        assertTrue(states.size() > checks);
        // The newest state check must be for the order just placed.
        assertEquals(lastOrderId(), states.get(states.size() - 1).get("order_id"));
    }

    @Test
    public void wechatH5WithAppLoadsCashierWithReferer() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With the WeChat app present, the web cashier is used without a QR code.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        login();
        GrPayDialog dialog = openPayCentre(params(6));
        click(dialog, "solsavio_pay_solsavio_layout_wechat");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GrWebReDialog);
        assertEquals("0", server.lastReceived("/pay/sdk/index.php").get("need_qrcode"));
        android.webkit.WebView web = ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(GrRUtil.id("solsavio_web_recharge_view"));
        // The cashier load must send the stub server's URL as the Referer header.
        assertEquals(server.url(), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void billingStandInsUnpaidGivePayFailed() {
        server.set(OrderApi.PAY_PLATFORM, "0"); // the pay plug-in's path (SDKPay → SolsavioSDK)
        login();
        GrPayDialog dialog = openPayCentre(params(6));
        // On this path Alipay goes through PayTask, which answers unpaid here, so the game gets
        // -961.
        click(dialog, "solsavio_pay_solsavio_layout_alipay");
        waitFor(() -> game.pays.contains(-961));
        assertEquals("alipay", server.lastReceived("/pay/sdk/index.php").get("do"));
        // The order string handed to PayTask must contain the platform order id.
        assertTrue(PayTask.receivedOrders().get(PayTask.receivedOrders().size() - 1).contains(lastOrderId()));

        game.pays.clear();
        // Results are cleared and the clock moved two seconds on, so the second order starts clean
        // and passes the tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog = openPayCentre(params(6));
        click(dialog, "solsavio_pay_solsavio_layout_upmp");
        waitFor(() -> game.pays.contains(-961));
        assertEquals("unionpay", server.lastReceived("/pay/sdk/index.php").get("do"));
        // UnionPay must receive the platform order id as its trade number.
        assertEquals(lastOrderId(), UPPayAssistEx.receivedTrades().get(UPPayAssistEx.receivedTrades().size() - 1));
    }

    // ------------------------------------------------------------------ order state

    @Test
    public void paidOrderGivesPaySuccessAndItsRowIsCleanedUp() {
        login();
        GrPayDialog dialog = openPayCentre(params(6));
        String orderId = lastOrderId();
        click(dialog, "solsavio_pay_solsavio_layout_wechat");
        // With no WeChat app installed, this channel opens the intercept dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GrInterceptDialog);
        DatabaseAdapter rows = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // The local row exists with state 0 before the server knows of any payment.
        assertEquals(0, rows.findById(orderId).getState());

        server.markOrderPaid(orderId);
        // Moves past the tap guard before the complete button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(GrRUtil.id("solsavio_pay_code_complete")).performClick();
        // Completing after the server marked the order paid must report -962.
        waitFor(() -> game.pays.contains(-962));
        // the 30 s re-check reports the purchase, and the report's answer removes the row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> rows.findById(orderId) == null);
    }

    @Test
    public void unreportedOrdersAreEachRecheckedAfterNextLogin() {
        login();
        List<String> orderIds = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            GrPayDialog dialog = openPayCentre(params(6));
            orderIds.add(lastOrderId());
            click(dialog, "solsavio_pay_solsavio_layout_wechat");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof GrInterceptDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
        // a stored order the server does not know: its error reply is no pay result for the game
        GrUserPayParams unknown = new GrUserPayParams();
        unknown.setPayParams(params(6));
        new DatabaseAdapter(RuntimeEnvironment.getApplication()).create(unknown);
        orderIds.add(unknown.getPayParams().getOrderID());
        int before = server.received("/sdk/getOrderPayState").size();
        game.pays.clear();

        login();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> checked = new ArrayList<>();
        // Rebuilt on each poll from the state checks made since the baseline, until all three
        // order ids have been checked.
        waitFor(() -> {
            checked.clear();
            List<Map<String, String>> checks = server.received("/sdk/getOrderPayState");
            for (Map<String, String> check : checks.subList(before, checks.size())) {
                checked.add(check.get("order_id"));
            }
            return checked.containsAll(orderIds);
        });
        // Lets any remaining replies be handled before checking that none produced a pay result.
        SdkTestSupport.idleFor(500);
        // The unknown order's error reply must not be reported as pay failed.
        assertFalse(game.pays.contains(-961));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs a new adult account in the way the login screens do: password login, then the -995 message. */
    private void login() {
        // "pay" plus the clock's millis modulo 100000 plus the raised seq; for example 12345 and
        // seq 7 give "pay123457".
        String user = "pay" + System.currentTimeMillis() % 100000 + (++seq);
        PlatformServer.Account a = server.createAccount(user, "pw123456", null);
        // The real-name details are set on the server account before it logs in.
        a.realName = "张三";
        a.idCard = "110101199003074514";
        final boolean[] done = {false};
        GrLoginControl.getInstance().startLogin(activity, 11, user, "pw123456", new HttpCallBack() {
            @Override
            public void onResponse(int what, Object resultCode) {
                // Only a -995 result is forwarded through UiMessageUtils, as the login screens do.
                if (Integer.valueOf(-995).equals(resultCode)) {
                    UiMessageUtils.getInstance().send(-995);
                }
                // Any response or failure ends the wait; the isLogin assertion then catches a
                // failed login.
                done[0] = true;
            }

            @Override
            public void onFailure(int what, String msg) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        assertTrue(UserApi.getInstance().isLogin());
        // Runs the work the -995 message posted before the test continues.
        idle();
    }

    private GrPayDialog openPayCentre(GrPayParams p) {
        // Moves two seconds on so this order is not refused by the tap guard after the previous
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GrAPI.getInstance().grPay(activity, p);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GrPayDialog && ShadowDialog.getLatestDialog().isShowing());
        return (GrPayDialog) ShadowDialog.getLatestDialog();
    }

    private static GrPayParams params(int price) {
        GrPayParams p = new GrPayParams();
        p.setPrice(price);
        // A new nanoTime-based order id per call keeps local rows and server orders apart.
        p.setOrderID("cp" + System.nanoTime());
        p.setRoleId("r1");
        p.setRoleName("剑圣");
        p.setServerId("1");
        p.setServerName("一区");
        p.setRoleLevel("10");
        p.setProductId("card");
        p.setProductName("月卡");
        p.setProductDesc("三十天");
        p.setBuyNum(1);
        return p;
    }

    private int countOrders() {
        // Counts only order requests made since setUp's baseline.
        return server.received("/sdk/getThirdOrderId").size() - ordersBefore;
    }

    /**
     * Returns the order id that sorts highest as a string, or null when the server has no orders;
     * tests use it as the order just placed.
     */
    private String lastOrderId() {
        List<PlatformServer.Order> orders = server.orders();
        PlatformServer.Order last = null;
        for (PlatformServer.Order o : orders) {
            if (last == null || o.orderId.compareTo(last.orderId) > 0) last = o;
        }
        return last == null ? null : last.orderId;
    }

    private static void click(Dialog dialog, String id) {
        // Unlike waitFor-based steps, this does not run the looper; callers wait for the effect
        // themselves.
        dialog.getWindow().getDecorView().findViewById(GrRUtil.id(id)).performClick();
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(GrRUtil.id(id))).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // An 8 s wall-time deadline, running the main looper every 10 ms; the condition is checked
        // once more at the end so it can still pass at the deadline.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
