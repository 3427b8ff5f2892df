// Part of the platform server stand-in (see PlatformServer): the channel report endpoints SDKControl calls through
// EnterService. GET /getReport.php with sdk_action_id 50 (register: user_name, uid) or 51 (pay: order_id, uid,
// user_name, pay_amount, event_time), and GET /getVirtualReport.php (user_name): the server reports to the channel
// once per account and once per paid order, and answers {code, msg, order_id, ori_order_id, pay_amount, user_name,
// is_virtual_report, next_request_time}. code 1 = report accepted (the client forwards it to the ad channel).
// A virtual report follows (is_virtual_report 1, after next_request_time ms) when the reported order is not paid
// yet, or when the user has other paid orders not yet reported; /getVirtualReport.php reports the oldest of those.
// Setting read: "report.virtual_delay_ms" (next_request_time, default 60000).
package platformstub;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ReportApi {

    public static final String VIRTUAL_DELAY_MS = "report.virtual_delay_ms";
    private static final String SIGN_PATTERN = "<SIGN_SECRET_PREFIX>#%s#<SIGN_SECRET_SUFFIX>";
    private static final String REGISTER_REPORTED = "report.registered";

    private ReportApi() {
    }

    public static void register(final PlatformServer server) {
        server.route("/getReport.php", req -> report(server, req));
        server.route("/getVirtualReport.php", req -> virtualReport(server, req));
    }

    /** True once the order's pay report has been accepted. */
    public static boolean isReported(PlatformServer server, String orderId) {
        return server.setting("report.order." + orderId, null) != null;
    }

    private static String report(PlatformServer server, PlatformServer.Request req) {
        if (!signOk(req)) return reply(0, "签名错误", null, "", 0, "", 0, 0);
        switch (req.getInt("sdk_action_id", 0)) {
            case 50: {
                PlatformServer.Account a = server.account(req.get("user_name"));
                if (a == null || !a.uid.equals(req.get("uid", ""))) {
                    return reply(0, "账号不存在", null, "", 0, req.get("user_name", ""), 0, 0);
                }
                if (a.attrs.putIfAbsent(REGISTER_REPORTED, Boolean.TRUE) != null) {
                    return reply(0, "注册已上报", null, "", 0, a.username, 0, 0);
                }
                return reply(1, "注册上报成功", null, "", 0, a.username, 0, 0);
            }
            case 51: {
                String id = req.get("order_id", "");
                PlatformServer.Order o = server.order(id);
                if (o == null) return reply(0, "订单不存在", null, id, 0, req.get("user_name", ""), 0, 0);
                if (o.state != 1) {
                    // not paid yet: ask the client to come back through the virtual report
                    return reply(0, "订单未支付", null, id, 0, o.username, 1, delay(server));
                }
                if (isReported(server, o.orderId)) {
                    return reply(0, "订单已上报", null, id, 0, o.username, moreToReport(server, o.username) ? 1 : 0,
                            delay(server));
                }
                markReported(server, o);
                boolean more = moreToReport(server, o.username);
                return reply(1, "支付上报成功", o.orderId, o.orderId, o.amount, o.username, more ? 1 : 0,
                        more ? delay(server) : 0);
            }
            default:
                return reply(0, "未知上报类型", null, "", 0, req.get("user_name", ""), 0, 0);
        }
    }

    private static String virtualReport(PlatformServer server, PlatformServer.Request req) {
        if (!signOk(req)) return reply(0, "签名错误", null, "", 0, "", 0, 0);
        String user = req.get("user_name", "");
        List<PlatformServer.Order> pending = paidUnreported(server, user);
        if (pending.isEmpty()) return reply(0, "无待上报订单", null, "", 0, user, 0, 0);
        PlatformServer.Order o = pending.get(0);
        markReported(server, o);
        boolean more = pending.size() > 1;
        return reply(1, "补报成功", o.orderId, o.orderId, o.amount, o.username, more ? 1 : 0, more ? delay(server) : 0);
    }

    private static void markReported(PlatformServer server, PlatformServer.Order o) {
        server.set("report.order." + o.orderId, Boolean.TRUE);
    }

    private static boolean moreToReport(PlatformServer server, String user) {
        return !paidUnreported(server, user).isEmpty();
    }

    /** The user's paid orders not yet reported, oldest first (order ids grow with time). */
    private static List<PlatformServer.Order> paidUnreported(PlatformServer server, String user) {
        List<PlatformServer.Order> l = new ArrayList<>();
        for (PlatformServer.Order o : server.orders()) {
            if (o.state == 1 && user.equals(o.username) && !isReported(server, o.orderId)) l.add(o);
        }
        l.sort((a, b) -> a.orderId.compareTo(b.orderId));
        return l;
    }

    private static long delay(PlatformServer server) {
        return server.intSetting(VIRTUAL_DELAY_MS, 60000);
    }

    private static String reply(int code, String msg, String orderId, String oriOrderId, int amount, String user,
                                int virtual, long next) {
        return Json.obj("code", code, "msg", msg, "order_id", orderId, "ori_order_id", oriOrderId,
                "pay_amount", amount, "user_name", user, "is_virtual_report", virtual, "next_request_time", next);
    }

    private static boolean signOk(PlatformServer.Request req) {
        String appid = req.get("appid", "");
        return md5(String.format(SIGN_PATTERN, appid) + req.get("time", "")).equalsIgnoreCase(req.get("sign", ""));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
