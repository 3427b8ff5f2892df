/*
 * Checks how JsonUtility maps JSON strings onto SDK beans, using the type descriptor that
 * ReflectionUtils.discoverType builds. Numbers and numeric strings convert into whichever field
 * type the bean declares. Nested objects and arrays of objects fill bean and list fields, and
 * input that is not JSON throws.
 */
package com.solsavio.sdk.net.json;

import com.gr.sdk.bean.ReportBean;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.net.reflection.ReflectionUtils;

import org.junit.Test;

import static org.junit.Assert.*;

public class JsonUtilityTest {

    private static Object parse(Class<?> type, String json) throws Exception {
        return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(type), json);
    }

    @Test
    public void reportReplyAsSDKControlParsesIt() throws Exception {
        // The quoted "3000" becomes long 3000. msg is absent from the JSON and reads as an empty
        // string rather than null.
        ReportBean r = (ReportBean) parse(ReportBean.class,
                "{\"code\":\"1\",\"ori_order_id\":\"O1\",\"pay_amount\":6,\"is_virtual_report\":1,\"next_request_time\":\"3000\"}");
        assertEquals(1, r.getCode());
        assertEquals("O1", r.getOri_order_id());
        assertEquals(6, r.getPay_amount());
        assertEquals(3000L, r.getNext_request_time());
        assertEquals("", r.getMsg());
    }

    @Test
    public void retComesAsNumberOrString() throws Exception {
        // ret is a String on GrPayInfo and an int on LoginReturn. So the number 1 becomes "1", the
        // string "1" becomes 1, and uid 42 becomes "42".
        assertEquals("1", ((GrPayInfo) parse(GrPayInfo.class, "{\"ret\":1,\"orderId\":\"X\"}")).getRet());
        assertEquals(1, ((LoginReturn) parse(LoginReturn.class, "{\"ret\":\"1\",\"uid\":42}")).getRet());
        assertEquals("42", ((LoginReturn) parse(LoginReturn.class, "{\"ret\":\"1\",\"uid\":42}")).getUid());
    }

    @Test
    public void nestedBeanAndListOfBeans() throws Exception {
        CustomerBean c = (CustomerBean) parse(CustomerBean.class,
                "{\"ret\":1,\"state\":\"1\",\"xyx_info\":{\"auto_pop\":1,\"pop_time\":\"5\",\"pop_content\":\"玩\"}}");
        assertEquals(1, c.getState());
        assertEquals(5, c.getXyx_info().getPop_time());
        assertEquals("玩", c.getXyx_info().getPop_content());

        // Each element of the data array becomes its own bean in order, so index 1 holds "b2".
        HistoryLoginResult h = (HistoryLoginResult) parse(HistoryLoginResult.class,
                "{\"data\":[{\"u\":\"a1\",\"p\":\"x\"},{\"u\":\"b2\",\"p\":\"y\"}]}");
        assertEquals(2, h.getData().size());
        assertEquals("b2", h.getData().get(1).getU());
    }

    /**
     * Any exception type satisfies the test.
     */
    @Test(expected = Exception.class)
    public void notJsonThrows() throws Exception {
        parse(LoginReturn.class, "<html>error</html>");
    }
}
