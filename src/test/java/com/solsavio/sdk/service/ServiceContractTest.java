package com.solsavio.sdk.service;

import android.os.Looper;

import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.interfaces.HttpCallBack;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platformstub.PlatformServer;
import testsupport.SdkTestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reply forms the callers cast to: a raw JSON String for the pay state, an Integer for the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class ServiceContractTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestSupport.server();
    }

    /** Waits for the reply on the main looper; returns what reached onResponse, or the failure text. */
    private static Object await(Object[] box) throws InterruptedException {
        for (int i = 0; i < 200 && box[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply", box[0]);
        return box[0];
    }

    private static HttpCallBack into(final Object[] box) {
        return new HttpCallBack() {
            @Override
            public void onResponse(int what, Object result) {
                box[0] = result;
            }

            @Override
            public void onFailure(int what, String msg) {
                box[0] = "failure: " + msg;
            }
        };
    }

    @Test
    public void realNameThenOrderThenPayState() throws Exception {
        PlatformServer.Account a = server.createAccount("svc" + System.nanoTime(), "pw123456", null);
        String param = new JSONObject().put("uid", a.uid).put("price", 6).put("cp_order_id", "cp-1").toString();

        Object[] box = new Object[1];
        PayService.getInstance().getThirdOrderId(null, 20, param, into(box));
        GrPayInfo refused = (GrPayInfo) await(box);
        assertEquals("0", refused.getRet());
        assertEquals(1, refused.getPopup());

        a.realName = "张三";
        a.idCard = "11010519491231002X";
        box[0] = null;
        PayService.getInstance().getThirdOrderId(null, 20, param, into(box));
        GrPayInfo order = (GrPayInfo) await(box);
        assertEquals("1", order.getRet());
        assertEquals("6", order.getPaidAmount());

        box[0] = null;
        PayService.getInstance().getOrderPayState(order.getOrderId(), into(box));
        String unpaid = (String) await(box);
        assertTrue(unpaid.startsWith("{"));
        assertEquals(0, new JSONObject(unpaid).getInt("state"));

        server.markOrderPaid(order.getOrderId());
        box[0] = null;
        PayService.getInstance().getOrderPayState(order.getOrderId(), into(box));
        JSONObject paid = new JSONObject((String) await(box));
        assertEquals(1, paid.getInt("state"));
        assertEquals(order.getOrderId(), paid.getString("orderid"));
    }

    @Test
    public void fcmDeliversTheServerCodeAsInteger() throws Exception {
        PlatformServer.Account a = server.createAccount("fcm" + System.nanoTime(), "pw123456", null);
        com.solsavio.sdk.bean.LoginReturn session = new com.solsavio.sdk.bean.LoginReturn();
        session.setUid(a.uid);
        session.setUname(a.username);
        com.solsavio.sdk.bean.GrBaseInfo.getInstance().setSessionObj(session);
        try {
            Object[] box = new Object[1];
            SystemService.getInstance().fcm(null, "李四", "110105201001010010", into(box));
            Object code = await(box);
            assertTrue(String.valueOf(code), code instanceof Integer);
            assertEquals(Integer.valueOf(1), code); // born 2010: a minor

            box[0] = null;
            SystemService.getInstance().fcm(null, "李四", "123", into(box));
            assertEquals(Integer.valueOf(0), await(box));
        } finally {
            com.solsavio.sdk.bean.GrBaseInfo.getInstance().setSessionObj(null);
        }
    }
}
