// Part of the platform server stand-in (see PlatformServer): the SDK PayService's endpoints — order creation
// (GrPayInfo, with the real-name and minors' pay limits), the charge-platform flag (GrPayTypeInfo: which channels show)
// and the order pay state (unpaid until PlatformServer.markOrderPaid).
package platformstub;

import java.util.Calendar;
import java.util.Map;

public final class OrderApi {

    private OrderApi() {
    }

    /** Settings: 1 hides that pay row (default 0); alipay_way 0 = Alipay SDK, else web; pay_platform forces ret. */
    public static final String HIDE_ALIPAY = "hide_alipay";
    public static final String HIDE_WX = "hide_wx";
    public static final String HIDE_UNION_PAY = "hide_union_pay";
    public static final String ALIPAY_WAY = "alipay_way";
    public static final String PAY_PLATFORM = "pay_platform";

    public static void register(final PlatformServer s) {
        s.route("/sdk/getThirdOrderId", r -> {
            Map<String, String> p = AccountApi.withData(r);
            PlatformServer.Account a = null;
            String uid = AccountApi.first(p, "uid", "user_id");
            if (uid != null) a = s.accountByUid(uid);
            if (a == null) a = s.account(AccountApi.first(p, "user_name", "username"));
            if (a == null) return Json.obj("ret", "-1", "msg", "用户不存在，请重新登录");
            int amount;
            try {
                amount = Integer.parseInt(AccountApi.first(p, "price", "paymoney", "money", "amount"));
            } catch (Exception e) {
                return Json.obj("ret", "-1", "msg", "充值金额错误");
            }
            if (amount <= 0) return Json.obj("ret", "-1", "msg", "充值金额错误");
            String refusal = payLimit(s, a, amount);
            if (refusal != null) return Json.obj("ret", "0", "popup", a.idCard == null ? 1 : 0, "msg", refusal);
            String cp = AccountApi.first(p, "cp_order_id", "order_id", "orderID", "orderid");
            PlatformServer.Order o = s.createOrder(cp == null ? "" : cp, a.uid, a.username, amount, p);
            String ext = AccountApi.first(p, "extension");
            return Json.obj("ret", "1", "orderId", o.orderId, "extension", ext == null ? "" : ext,
                    "discount", "", "paidAmount", String.valueOf(amount), "popup", 0, "msg", "下单成功");
        });

        // own-platform login (flag "1") pays in the SDK's own pay screen; other logins go to the pay plug-in
        s.route("/sdk/getChargePlatformFlag", r -> {
            String flag = r.get("login_platform_flag", "");
            String ret = s.stringSetting(PAY_PLATFORM, "1".equals(flag) ? "1" : "0");
            return Json.obj("ret", ret, "hide_alipay", s.intSetting(HIDE_ALIPAY, 0), "hide_wx", s.intSetting(HIDE_WX, 0),
                    "hide_union_pay", s.intSetting(HIDE_UNION_PAY, 0), "alipay_way", s.intSetting(ALIPAY_WAY, 0));
        });

        s.route("/sdk/getOrderPayState", r -> {
            String id = r.get("order_id", r.get("orderid", ""));
            PlatformServer.Order o = s.order(id);
            if (o == null) return Json.obj("ret", 0, "state", 0, "msg", "订单不存在", "orderid", id, "sync_date", "");
            return Json.obj("ret", 1, "state", o.state, "msg", o.state == 1 ? "支付成功" : "订单未支付",
                    "orderid", o.orderId, "sync_date", o.syncDate);
        });
    }

    /**
     * Refusal text, or null when the account may pay amount (yuan): real name first; under 8 no pay; 8-15 at most 50
     * per payment and 200 a month; 16-17 at most 100 and 400 (paid orders this month count).
     */
    static String payLimit(PlatformServer s, PlatformServer.Account a, int amount) {
        if (a.idCard == null) return "根据国家规定，充值前请先完成实名认证";
        int age = InitApi.ageFromIdCard(a.idCard);
        if (age >= 18) return null;
        if (age < 8) return "根据国家规定，未满8周岁的用户不能充值";
        int single = age < 16 ? 50 : 100, month = age < 16 ? 200 : 400;
        if (amount > single) return "根据国家规定，未成年人单次充值不能超过" + single + "元";
        Calendar now = Calendar.getInstance();
        String ym = String.format("%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        int paid = 0;
        for (PlatformServer.Order o : s.orders()) {
            if (o.uid.equals(a.uid) && o.state == 1 && o.syncDate.startsWith(ym)) paid += o.amount;
        }
        if (paid + amount > month) return "根据国家规定，未成年人每月充值不能超过" + month + "元";
        return null;
    }
}
