// Part of the platform server stand-in (see PlatformServer): the red-packet H5 side. It serves the red-packet page
// the login reply's h5_sdk_url / red_packet_url point at (/h5/redpacket.html, which talks to the app through the
// JavaScript bridge the SDK adds under the name "solsavio"), the claim action on it, the recharge page that page opens
// (/h5/redpacket_pay.html, which makes an unpaid order) and the guide / float-ball images the red-packet answer
// (/sdk/getRedPaket, in InitApi) names. The real activity pages cannot be had here.
package platformstub;


import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public final class RedPacketApi {

    private static final Logger LOG = Logger.getLogger("RedPacketApi");

    private RedPacketApi() {
    }

    /** Path of the red-packet page (the login reply's h5_sdk_url / red_packet_url). */
    public static final String PAGE = "/h5/redpacket.html";
    public static final String CLAIM = "/h5/redpacket_claim";
    public static final String PAY_PAGE = "/h5/redpacket_pay.html";
    public static final String PAY_ORDER = "/h5/redpacket_pay_order";
    public static final String IMAGES = "/h5/img/";

    /** Image name → colour: guide art and the float ball's states, each its own colour. */
    private static final Object[][] IMAGE_COLOURS = {
            {"guide_bg.png", new Color(0xC8, 0x1E, 0x28)},
            {"guide_bt.png", new Color(0xFF, 0xC8, 0x00)},
            {"wake_up.png", new Color(0xE6, 0x3C, 0x3C)},
            {"notice_left.png", new Color(0xFF, 0x8C, 0x00)},
            {"notice_right.png", new Color(0xFF, 0xA5, 0x3C)},
            {"dormancy_left.png", new Color(0x96, 0x96, 0x96)},
            {"dormancy_right.png", new Color(0x78, 0x78, 0x78)},
    };

    public static void register(final PlatformServer s) {
        // the red-packet answer names these images unless a test set others ("" = the app's bundled ones)
        String img = s.url() + IMAGES;
        defaultSetting(s, "red_paket_guide_bg", img + "guide_bg.png");
        defaultSetting(s, "red_paket_guide_bt", img + "guide_bt.png");
        defaultSetting(s, "wake_up_red_packet", img + "wake_up.png");
        defaultSetting(s, "notice_red_packet_left", img + "notice_left.png");
        defaultSetting(s, "notice_red_packet_right", img + "notice_right.png");
        defaultSetting(s, "dormancy_red_packet_left", img + "dormancy_left.png");
        defaultSetting(s, "dormancy_red_packet_right", img + "dormancy_right.png");
        serveImages(s);

        s.route(PAGE, r -> page(s, InitApi.user(s, r), null));

        // claims one of the user's red packets and shows the page again
        s.route(CLAIM, r -> {
            PlatformServer.Account a = InitApi.user(s, r);
            if (a == null) return page(s, null, null);
            int n = unclaimed(a);
            if (n <= 0) return page(s, a, "没有可领取的红包");
            a.attrs.put(InitApi.ATTR_RED_UNCLAIMED, n - 1);
            a.attrs.merge("red_claimed", 1, (x, y) -> ((Number) x).intValue() + ((Number) y).intValue());
            return page(s, a, "领取成功");
        });

        s.route(PAY_PAGE, r -> payPage(InitApi.user(s, r), null));

        // the recharge page's form: makes an unpaid order for the user (paid only through PlatformServer.markOrderPaid)
        s.route(PAY_ORDER, r -> {
            PlatformServer.Account a = InitApi.user(s, r);
            int amount = r.getInt("amount", 0);
            if (a == null) return payPage(null, "请先登录");
            if (amount <= 0) return payPage(a, "请选择充值金额");
            PlatformServer.Order o = s.createOrder("rp" + System.currentTimeMillis(), a.uid, a.username, amount,
                    Map.of("source", "red_packet", "amount", String.valueOf(amount)));
            return payPage(a, "订单 " + o.orderId + " 已创建（" + amount + "元），等待支付");
        });
    }

    private static void defaultSetting(PlatformServer s, String key, String value) {
        if (s.setting(key, null) == null) s.set(key, value);
    }

    private static int unclaimed(PlatformServer.Account a) {
        return ((Number) a.attrs.getOrDefault(InitApi.ATTR_RED_UNCLAIMED, 0)).intValue();
    }

    /** The red-packet page. Everything about the app it shows comes through the bridge when the page loads. */
    static String page(PlatformServer s, PlatformServer.Account a, String notice) {
        String uid = a == null ? "" : a.uid;
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>红包</title>")
                .append("<style>body{background:#C81E28;color:#fff;font-size:14px;margin:8px}")
                .append("button{background:#FFC800;color:#600;border:0;margin:3px;padding:6px}")
                .append("pre{background:#fff;color:#222;white-space:pre-wrap;word-break:break-all}</style></head><body>");
        h.append("<h3>红包活动</h3>");
        if (a == null) {
            h.append("<p id=\"user\">未登录</p>");
        } else {
            h.append("<p id=\"user\">账号：").append(esc(a.username)).append("</p>");
            h.append("<p id=\"unclaimed\">可领取红包：").append(unclaimed(a)).append("</p>");
            h.append("<form action=\"").append(CLAIM).append("\" method=\"get\"><input type=\"hidden\" name=\"uid\" value=\"")
                    .append(esc(uid)).append("\"><button type=\"submit\">领取红包</button></form>");
        }
        if (notice != null) h.append("<p id=\"notice\">").append(esc(notice)).append("</p>");
        h.append("<div>")
                .append("<button onclick=\"openPay()\">充值</button>")
                .append("<button onclick=\"solsavio.grShowToast('红包活动进行中',0)\">提示</button>")
                .append("<button onclick=\"solsavio.grPhoneKf()\">电话客服</button>")
                .append("<button onclick=\"solsavio.grQQKf()\">QQ客服</button>")
                .append("<button onclick=\"solsavio.grOnlineKf()\">在线客服</button>")
                .append("<button onclick=\"solsavio.reLoadUrl()\">刷新</button>")
                .append("<button onclick=\"solsavio.grLogout()\">切换账号</button>")
                .append("<button onclick=\"solsavio.grShowExitDialog()\">退出游戏</button>")
                .append("</div>");
        h.append("<pre id=\"info\"></pre>");
        h.append("<script>")
                .append("var payUrl='").append(s.url()).append(PAY_PAGE).append("?uid=").append(esc(uid)).append("';")
                .append("function openPay(){solsavio.openPayWebView(payUrl,0);}")
                .append("function jsReturn(){return 'close';}")
                .append("function call(n){try{return solsavio[n]();}catch(e){return 'error: '+e;}}")
                .append("window.onload=function(){var t='';")
                .append("['grGetLoginStatus','grGetPlayerInfo','grGetDeviceInfo','grSDKVersion','grGetKeFuInfo']")
                .append(".forEach(function(n){t+=n+': '+call(n)+'\\n';});")
                .append("document.getElementById('info').textContent=t;};")
                .append("</script></body></html>");
        return h.toString();
    }

    /** The recharge page: pick an amount, which makes an order. */
    static String payPage(PlatformServer.Account a, String notice) {
        String uid = a == null ? "" : a.uid;
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>充值</title>")
                .append("</head><body style=\"background:#fff;color:#222\"><h3>充值</h3>");
        if (notice != null) h.append("<p id=\"notice\">").append(esc(notice)).append("</p>");
        h.append("<form action=\"").append(PAY_ORDER).append("\" method=\"get\">")
                .append("<input type=\"hidden\" name=\"uid\" value=\"").append(esc(uid)).append("\">");
        for (int amount : new int[]{6, 30, 98, 198}) {
            h.append("<button type=\"submit\" name=\"amount\" value=\"").append(amount).append("\">")
                    .append(amount).append("元</button>");
        }
        h.append("</form></body></html>");
        return h.toString();
    }

    private static String esc(String v) {
        if (v == null) return "";
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    /** Image files: each a 48x48 PNG of one colour, served as bytes through PlatformServer.context. */
    private static void serveImages(PlatformServer s) {
        s.context(IMAGES, ex -> {
            String name = ex.getRequestURI().getPath().substring(IMAGES.length());
            byte[] png = null;
            for (Object[] ic : IMAGE_COLOURS) {
                if (ic[0].equals(name)) png = png((Color) ic[1]);
            }
            LOG.info("GET " + IMAGES + name + (png == null ? " (none)" : ""));
            if (png == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(png);
                }
            }
            ex.close();
        });
    }

    static byte[] png(Color c) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) img.setRGB(x, y, c.getRGB());
        }
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
