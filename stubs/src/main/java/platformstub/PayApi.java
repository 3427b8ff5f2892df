// Part of the platform server stand-in (see PlatformServer): the pay endpoints the pay centre calls.
// POST /pay/sdk/index.php with do = alipay (signed Alipay order string), unionpay (UnionPay order), sdk_heepay_alipay
// and wap_xw (web cashier URL and, when need_qrcode=1, the QR code of that URL as a PNG data URI), and the cashier
// page the pay URL points at.
// Every answer is computed from the order the server made (getThirdOrderId) and the request; an order stays unpaid
// until a test calls PlatformServer.markOrderPaid.
// Settings read: "pay.wx_pay_way" (wap_xw pay_way: "weixin_h5" default, "weixin_app", or "" for none) and
// "pay.wx_appid" (the WeChat app id put into weixin_app replies).
package platformstub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

public final class PayApi {

    /** The sign GrPayService sends: MD5(secret pattern with appid + time). */
    private static final String SIGN_PATTERN = "<SIGN_SECRET_PREFIX>#%s#<SIGN_SECRET_SUFFIX>";

    private PayApi() {
    }

    public static void register(final PlatformServer server) {
        server.route("/pay/sdk/index.php", req -> pay(server, req));
        server.route("/pay/sdk/cashier.php", req -> cashier(server, req));
    }

    private static String pay(PlatformServer server, PlatformServer.Request req) {
        String doWhat = req.get("do", "");
        String appid = req.get("appid", "");
        String time = req.get("time", "");
        if (!md5(String.format(SIGN_PATTERN, appid) + time).equalsIgnoreCase(req.get("sign", ""))) {
            return Json.obj("ret", 0, "msg", "签名错误");
        }
        PlatformServer.Order order = server.order(req.get("orderid"));
        if (order == null) {
            return Json.obj("ret", 0, "msg", "订单不存在");
        }
        if (order.uid != null && !order.uid.equals(req.get("uid", ""))) {
            return Json.obj("ret", 0, "msg", "订单与用户不符");
        }
        if (order.state == 1) {
            return Json.obj("ret", 0, "msg", "订单已支付", "orderid", order.orderId);
        }
        int needQr = req.getInt("need_qrcode", 0);
        switch (doWhat) {
            case "alipay":
                return Json.obj("ret", 1, "msg", "ok", "orderString", alipayOrderString(order, req));
            case "unionpay":
                return Json.obj("ret", 1, "msg", "ok", "orderid", order.orderId);
            case "sdk_heepay_alipay": {
                String url = cashierUrl(server, order, "alipay");
                return Json.obj("ret", 1, "msg", "ok", "orderid", order.orderId, "pay_url", url,
                        "qrcode", needQr == 1 ? qrCode(url) : null, "pay_way", null, "referer_url", null);
            }
            case "wap_xw": {
                String url = cashierUrl(server, order, "weixin");
                String payWay = server.stringSetting("pay.wx_pay_way", "weixin_h5");
                Map<String, Object> result = null;
                if ("weixin_app".equals(payWay)) {
                    String nonce = md5(order.orderId + System.nanoTime()).substring(0, 16);
                    String ts = String.valueOf(System.currentTimeMillis() / 1000);
                    String prepay = "wx" + md5(order.orderId).substring(0, 20);
                    // paySign here is the MD5 of the prepay id, nonce and timestamp only, unlike
                    // WeChat Pay, whose app paySign covers all the sorted pay fields plus the
                    // merchant key.
                    result = Json.map("appId", server.stringSetting("pay.wx_appid", ""), "partnerId", "1900000109", "prepayId", prepay,
                            "nonceStr", nonce, "timeStamp", ts, "packageValue", "Sign=WXPay",
                            "paySign", md5(prepay + nonce + ts).toUpperCase());
                }
                return Json.obj("ret", 1, "msg", "ok", "orderid", order.orderId, "pay_url", url,
                        "qrcode", needQr == 1 ? qrCode(url) : null, "pay_way", payWay.isEmpty() ? null : payWay,
                        "referer_url", "weixin_h5".equals(payWay) ? server.url() : null, "result", result);
            }
            default:
                return Json.obj("ret", 0, "msg", "不支持的支付方式: " + doWhat);
        }
    }

    /** The cashier page: order, amount, state, and the wallet link that pays it. */
    private static String cashier(PlatformServer server, PlatformServer.Request req) {
        PlatformServer.Order order = server.order(req.get("orderid"));
        if (order == null) {
            return "<html><body><p>订单不存在</p></body></html>";
        }
        String way = req.get("way", "alipay");
        String wallet = "weixin".equals(way)
                ? "weixin://wap/pay?orderid=" + enc(order.orderId)
                : "alipays://platformapi/startapp?saId=10000007&orderid=" + enc(order.orderId);
        return "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<h3>" + ("weixin".equals(way) ? "微信支付" : "支付宝支付") + "</h3>"
                + "<p id=\"order\">订单号：" + order.orderId + "</p>"
                + "<p id=\"amount\">金额：" + order.amount + " 元</p>"
                + "<p id=\"state\">" + (order.state == 1 ? "已支付" : "待支付") + "</p>"
                + (order.state == 1 ? "" : "<a id=\"pay\" href=\"" + wallet + "\">立即支付</a>")
                + "</body></html>";
    }

    /** The QR code of text as a PNG data URI (what the pay dialog shows for scanning). */
    static String qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException("qr code of " + text, e);
        }
    }

    private static String cashierUrl(PlatformServer server, PlatformServer.Order order, String way) {
        return server.url() + "/pay/sdk/cashier.php?orderid=" + enc(order.orderId) + "&way=" + way;
    }

    private static String alipayOrderString(PlatformServer.Order order, PlatformServer.Request req) {
        String content = "out_trade_no=\"" + order.orderId + "\"&subject=\"" + req.get("product_name", "") + "\"&body=\""
                + req.get("product_desc", "") + "\"&total_fee=\"" + order.amount + "\"&notify_url=\"/pay/notify\"";
        // The sign is the MD5 hex of the order content, though sign_type says RSA. Alipay expects
        // an RSA signature made with the merchant's private key there.
        return content + "&sign_type=\"RSA\"&sign=\"" + md5(content) + "\"";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
