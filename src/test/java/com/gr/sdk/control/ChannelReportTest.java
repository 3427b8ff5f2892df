/*
 * Robolectric tests of ad-channel reporting. For each SOLSAVIO_INIT_SDK_TYPE, the SDKControl
 * singleton is rebuilt and the app and the user plug-in are started. Register, pay, media and
 * lifecycle calls are then checked against the channel classes' call logs, the Vivo AppLogCore
 * events, and the behaviour and report uploads the server received. mark() snapshots the size of
 * every call log and the Vivo config, and fresh() returns only what was added since, so each step
 * must call mark() before the action whose effects it checks. Further tests cover the once-only
 * register report, a virtual pay report scheduled from a pay reply, and the channel tag read from
 * the package file.
 */
package com.gr.sdk.control;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.elsavia.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.plugin.PluginLoader;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.pluginInterface.GRTTChannel;
import com.solsavio.sdk.utils.DatabaseAdapter;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.vivo.applog.AppLogCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import platformstub.PlatformServer;
import platformstub.ReportApi;
import testsupport.SdkTestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ad-channel reports through the user plug-in and SDKControl, for SOLSAVIO_INIT_SDK_TYPE 0..7. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlatformServer server;
    private Application app;
    private Activity activity;
    /**
     * Size of each call log at the last mark(), keyed as in LISTS plus "Vivo".
     */
    private final Map<String, Integer> marks = new LinkedHashMap<>();
    /**
     * Vivo config object at the last mark(), compared by identity to detect a new init.
     */
    private Object vivoConfig;

    @Before
    public void setUp() {
        server = SdkTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // The base context is attached only while no SDK params exist yet, so later tests reuse
        // the params of the first.
        if (GrSDK.getInstance().getSDKParams() == null) {
            GrSDK.getInstance().onAppAttachBaseContext(app, app);
        }
        // Keys read by the channel types; the expected init lines below quote these values.
        String[][] keys = {{"TOUTIAO_AID", "1101"}, {"GDT_USER_ACTION_SET_ID", "2202"}, {"GDT_APP_SECRET_KEY", "gdtkey"},
                {"KUAISHOU_APPID", "3303"}, {"KUAISHOU_APPNAME", "ksname"}, {"appkey_avscan", "4404"},
                {"seckey_avscan", "bdkey"}, {"GISM_APPID", "5505"}, {"GISM_APPNAME", "gism"}, {"QL_APPID", "ql6606x"},
                {"VIVO_SRC_ID", "vivo7707"}};
        for (String[] kv : keys) GrSDK.getInstance().getSDKParams().put(kv[0], kv[1]);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GrSDK.getInstance().setMainContext(activity);
    }

    @After
    public void backToNoChannel() throws Exception {
        // Type 0 and a cleared control, so later tests start with no channel.
        GrSDK.getInstance().getSDKParams().put("SOLSAVIO_INIT_SDK_TYPE", "0");
        resetControl();
    }

    private static void resetControl() throws Exception {
        // Clearing the static mInstance by reflection lets the next use create a fresh control for
        // the type that was just set.
        Field f = SDKControl.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The app with a fresh SDKControl for this channel type: application create, then the user plug-in's init. */
    private void startApp(int type, boolean pluginInit) throws Exception {
        GrSDK.getInstance().getSDKParams().put("SOLSAVIO_INIT_SDK_TYPE", String.valueOf(type));
        resetControl();
        GrSDK.getInstance().onAppCreate(app);
        if (pluginInit) assertTrue(SolsavioUser.getInstance().init(activity));
    }

    /**
     * Static call logs of the channel classes, by short name; insertion order fixes the order in
     * which fresh() reports them.
     */
    private static final Map<String, List<String>> LISTS = new LinkedHashMap<>();

    static {
        LISTS.put("AppLog", AppLog.calls);
        LISTS.put("GameReportHelper", GameReportHelper.calls);
        LISTS.put("GDTAction", GDTAction.calls);
        LISTS.put("ActionUtils", ActionUtils.calls);
        LISTS.put("TurboAgent", TurboAgent.calls);
        LISTS.put("BaiduAction", BaiduAction.calls);
        LISTS.put("GismSDK", GismSDK.calls);
        LISTS.put("QiLinTrans", QiLinTrans.calls);
    }

    private List<String> vivoEvents() {
        List<String> l = new ArrayList<>();
        // Each event gets the Vivo prefix so that expectations can tell it apart from the other
        // logs.
        for (AppLogCore.Received r : AppLogCore.getInstance().getEvents()) l.add("Vivo " + r);
        return l;
    }

    private void mark() {
        // Sizes, not contents, are stored; fresh() slices each log from that size.
        for (Map.Entry<String, List<String>> e : LISTS.entrySet()) marks.put(e.getKey(), e.getValue().size());
        marks.put("Vivo", vivoEvents().size());
        vivoConfig = AppLogCore.getInstance().getConfig();
    }

    /** What the channel stand-ins received since mark(). */
    private List<String> fresh() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : LISTS.entrySet()) {
            // A copy is taken before slicing, so the sublist view does not rest on a list that can
            // still grow.
            List<String> l = new ArrayList<>(e.getValue());
            for (String s : l.subList(marks.get(e.getKey()), l.size())) out.add(e.getKey() + " " + s);
        }
        List<String> v = vivoEvents();
        out.addAll(v.subList(marks.get("Vivo"), v.size()));
        Object cfg = AppLogCore.getInstance().getConfig();
        // A config object other than the marked one means a new Vivo init, reported with its
        // srcId, for example Vivo init srcId=vivo7707 for type 7.
        if (cfg != vivoConfig) out.add("Vivo init srcId=" + ((com.vivo.applog.InitConfig) cfg).getSrcId());
        return out;
    }

    private void expect(List<String> got, String... wanted) {
        for (String w : wanted) {
            boolean found = false;
            // Each wanted text only needs to be a substring of some entry, so extra entries pass;
            // when nothing is wanted, got must be empty.
            for (String g : got) found |= g.contains(w);
            assertTrue("missing <" + w + "> in " + got, found);
        }
        if (wanted.length == 0) assertEquals(Collections.emptyList(), got);
    }

    /** Waits until the server got a behaviour upload with this action id whose ext contains text. */
    private void awaitBehaviour(int actionId, String text) {
        assertTrue("behaviour " + actionId + " " + text, SdkTestSupport.settle(() -> {
            for (Map<String, String> p : server.received("/sdk/uploadSDKBehavior")) {
                // String.valueOf turns a missing ext into the text null instead of throwing.
                if (String.valueOf(actionId).equals(p.get("sdk_action_id")) && String.valueOf(p.get("ext")).contains(text)) {
                    return true;
                }
            }
            return false;
        }));
    }

    /**
     * Counts getReport.php requests with this action id whose key field equals value.
     */
    private int reports(String action, String key, String value) {
        int n = 0;
        for (Map<String, String> p : server.received("/getReport.php")) {
            if (action.equals(p.get("sdk_action_id")) && value.equals(p.get(key))) n++;
        }
        return n;
    }

    private GrPayParams paidOrder(PlatformServer.Account a, int amount) {
        // The order is marked paid on the server before the client reports it. Its local row is
        // written through DatabaseAdapter so that pay finds it, and the main test checks
        // afterwards that the row is gone.
        PlatformServer.Order o = server.createOrder("cp" + System.nanoTime(), a.uid, a.username, amount, new LinkedHashMap<>());
        server.markOrderPaid(o.orderId);
        GrPayParams p = new GrPayParams();
        p.setOrderID(o.orderId);
        p.setPrice(amount);
        p.setUser_id(a.uid);
        p.setUser_name(a.username);
        p.setRoleId("1001");
        p.setRoleName("role");
        p.setServerName("s1");
        GrUserPayParams row = new GrUserPayParams();
        row.setPayParams(p);
        row.setUid(a.uid);
        row.setUser_name(a.username);
        new DatabaseAdapter(GrSDK.getInstance().getApplication()).create(row);
        return p;
    }

    @Test
    public void everyChannelTypeStartsItsSdkAndReportsRegisterPayMediaAndLifecycle() throws Exception {
        String[][] expected = { // init | lifecycle | register | pay of 6 | media, as each control scales the amount
                {"", "", "", "", ""},
                {"AppLog init aid=1101 channel=solsavio", "AppLog onPause|AppLog onResume",
                        "GameReportHelper register method=高热游戏-%u", "GameReportHelper purchase|id=%o num=1|amount=6",
                        "AppLog onEventV3 level_up {\"level\":3}"},
                {"GDTAction init setId=2202 secretKey=gdtkey|GDTAction logAction START_APP", "",
                        "ActionUtils register method=Solsavio-%u", "ActionUtils purchase|id=%o num=1|value=600", ""},
                {"TurboAgent init appId=3303 appName=ksname channel=1", "TurboAgent onPagePause|TurboAgent onPageResume",
                        "TurboAgent onRegister", "TurboAgent onPay 6.0", ""},
                {"BaiduAction init appId=4404 secretKey=bdkey", "TurboAgent onPagePause|TurboAgent onPageResume|"
                        + "BaiduAction onRequestPermissionsResult 1024 [android.permission.READ_PHONE_STATE] [0]",
                        "BaiduAction logAction REGISTER", "BaiduAction logAction PURCHASE {\"purchase_money\":600}", ""},
                {"GismSDK init appID=5505 appName=gism channel=1", "", "GismSDK onEvent register success=true",
                        "GismSDK onEvent pay success=true amount=6.0", ""},
                {"QiLinTrans init appKey=ql6606", "QiLinTrans onResume|QiLinTrans onDestroy", "QiLinTrans uploadTrans register",
                        "QiLinTrans uploadTrans purchase", ""},
                {"Vivo init srcId=vivo7707", "", "id=REGISTER", "id=PURCHASE|value=600|solsavio-%o", ""},
        };
        // All types run in one test, each after mark() and a rebuilt control, so one channel's
        // calls never count for the next.
        for (int type = 0; type <= 7; type++) {
            String[] e = expected[type];
            mark();
            startApp(type, false);
            // types 4 and 5 start their channel at application create, the others with the user plug-in
            expect(fresh(), type == 4 || type == 5 ? split(e[0]) : new String[0]);
            SolsavioUser.getInstance().init(activity);
            // There is no mark() since startApp, so for types 4 and 5 the init lines already seen
            // still count here.
            expect(fresh(), split(e[0]));

            mark();
            GrSDK.getInstance().onPause();
            GrSDK.getInstance().onResume();
            GrSDK.getInstance().onDestroy();
            // Request code 1024 with READ_PHONE_STATE granted; only type 4 expects it passed on,
            // to BaiduAction.
            GrSDK.getInstance().onRequestPermissionsResult(activity, 1024,
                    new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
            expect(fresh(), split(e[1]));

            // A name built from the type and the clock gives each round its own account on the
            // shared server.
            PlatformServer.Account a = server.createAccount("ch" + type + "_" + System.nanoTime() % 1000000, "pw1234", null);
            mark();
            // Register must send behaviour 50 naming the user, plus exactly one getReport.php
            // request with action 50.
            SDKControl.getInstance().register(a.uid, a.username);
            awaitBehaviour(50, a.username);
            assertEquals(1, reports("50", "user_name", a.username));
            expect(fresh(), split(e[2].replace("%u", a.username)));

            GrPayParams order = paidOrder(a, 6);
            mark();
            // For the amount 6, TurboAgent and GismSDK get 6.0, ActionUtils, BaiduAction and the
            // Vivo event get 600, and GameReportHelper gets amount=6.
            SDKControl.getInstance().pay(order, "2024-05-01 10:00:00");
            awaitBehaviour(51, order.getOrderID());
            expect(fresh(), split(e[3].replace("%o", order.getOrderID())));
            // A reported pay removes the local order row, for every type.
            assertNull("local order row cleaned", SDKControl.getInstance().findByOrderId(order.getOrderID()));

            mark();
            // Only type 1 passes media data on, as AppLog onEventV3, but every type sends
            // behaviour 52.
            SolsavioUser.getInstance().submitMediaData("level_up", new JSONObject("{\"level\":3}"));
            awaitBehaviour(52, "level_up");
            expect(fresh(), split(e[4]));
        }
    }

    private static String[] split(String s) {
        // An empty cell yields no wanted entries, which expect() reads as meaning nothing may have
        // arrived.
        return s.isEmpty() ? new String[0] : s.split("\\|");
    }

    @Test
    public void newAccountIsReportedOnceAndOnlyAnAcceptedReplyReachesTheChannel() throws Exception {
        // Type 2 with the plug-in initialised, so ActionUtils receives the channel calls.
        startApp(2, true);
        PlatformServer.Account a = server.createAccount("reg" + System.nanoTime() % 1000000, "pw1234", null);
        // the register screen names the new account (-991), then the login arrives (-995)
        RegisterBean reg = new RegisterBean();
        reg.setU(a.username);
        // Message -991 and then -995 are sent the way the screens send them; the session is set in
        // between so that the login message finds it.
        UiMessageUtils.getInstance().send(-991, reg);
        LoginReturn session = new LoginReturn();
        session.setUid(a.uid);
        session.setUname(a.username);
        session.setSessionid(server.newSession(a));
        GrBaseInfo.getInstance().setSessionObj(session);
        mark();
        UiMessageUtils.getInstance().send(-995);
        awaitBehaviour(50, a.username);
        expect(fresh(), "ActionUtils register method=Solsavio-" + a.username);
        assertEquals(1, reports("50", "user_name", a.username));

        // the first token of the account says isReg 1: already reported on this device, nothing more is sent
        GrTokenBean token = new GrTokenBean();
        token.setIsReg(1);
        token.setUserID(Integer.parseInt(a.uid));
        token.setUsername(a.username);
        // isReg 1 on an account already reported here adds no getReport request; the one-second
        // idle gives any posted work time to run.
        SolsavioUser.getInstance().loginAuthResult(token);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, reports("50", "user_name", a.username));

        // another install reports it again: the server refuses (code 0) and the channel gets nothing
        SPUtil.share("SOLSAVIO_REGISTER_UP" + a.username, false);
        mark();
        SolsavioUser.getInstance().loginAuthResult(token);
        // settle waits until the second report with action 50 has arrived.
        assertTrue(SdkTestSupport.settle(() -> reports("50", "user_name", a.username) == 2));
        // The refusal shows up only as a behaviour upload carrying the server's text.
        awaitBehaviour(50, "注册已上报");
        expect(fresh());
    }

    @Test
    public void payReplyAskingForAVirtualReportSchedulesIt() throws Exception {
        startApp(2, true);
        // The server asks, in its pay reply, for the virtual report with a 3000 ms delay.
        server.set(ReportApi.VIRTUAL_DELAY_MS, 3000);
        PlatformServer.Account a = server.createAccount("vr" + System.nanoTime() % 1000000, "pw1234", null);
        LoginReturn session = new LoginReturn();
        session.setUid(a.uid);
        session.setUname(a.username);
        GrBaseInfo.getInstance().setSessionObj(session);
        GrPayParams first = paidOrder(a, 6);
        GrPayParams second = paidOrder(a, 30); // paid, but its report never came from this device
        mark();
        SDKControl.getInstance().pay(first, "");
        awaitBehaviour(51, first.getOrderID());
        // Nothing virtual is requested right after the pay, because it is scheduled rather than
        // sent.
        assertTrue(server.received("/getVirtualReport.php").stream().noneMatch(p -> a.username.equals(p.get("user_name"))));
        // Three seconds of main-looper time run the scheduled virtual report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitBehaviour(51, second.getOrderID());
        assertEquals(a.username, server.lastReceived("/getVirtualReport.php").get("user_name"));
        // The second order's report carries value 3000: its amount of 30 scaled by 100, as 6
        // becomes 600.
        expect(fresh(), "ActionUtils purchase type=null name=null id=" + first.getOrderID(),
                "id=" + second.getOrderID() + " num=1 channel=Solsavio currency=CNY value=3000");
        assertNull(SDKControl.getInstance().findByOrderId(second.getOrderID()));
    }

    @Test
    public void channelPluginReturnsThePackagesChannelTag() throws Exception {
        // The channel plug-in is created once and read twice, around the change to the package
        // file.
        GRTTChannel channel = (GRTTChannel) PluginLoader.create("channel", null);
        File apk = tmp.newFile("app.apk");
        // The channel tag is written as the zip's archive comment, and sourceDir is then pointed
        // at this file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment("channel=gdt_spring");
        }
        String before = app.getApplicationInfo().sourceDir;
        try {
            app.getApplicationInfo().sourceDir = apk.getPath();
            GrSDK.getInstance().onAppCreate(app);
            assertEquals("gdt_spring", channel.getChannel());
            // Rewritten without a comment; getChannel now returns null without another
            // onAppCreate, so the tag is not kept from the first read.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.closeEntry();
            }
            assertNull(channel.getChannel());
        } finally {
            // Restored so later tests see the real package path.
            app.getApplicationInfo().sourceDir = before;
        }
    }
}
