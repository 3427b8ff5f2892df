// Part of the platform server stand-in (see PlatformServer): the init and system endpoints the SDK's SystemService and
// update check call — private key, customer-service address (+ its online page), register-protocol and bind-phone
// gift switches, one-tap login switch, game activation, role-data and behaviour uploads, update check, coin rate,
// real-name check (fcm) and the red-packet activity state.
package platformstub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InitApi {

    private InitApi() {
    }

    /** Settings the endpoints read (PlatformServer.set(key, value)). */
    public static final String REGISTER_PROTOCOL_STATE = "register_protocol_state"; // 1 on (default), 0 off
    public static final String BIND_PHONE_GIFT_RULE = "bind_phone_gift_rule";       // rule text; "" = no rule
    public static final String FLASH_AUTH_STATUS = "flash_auth_status";             // "1" one-tap on, "0" off (default)
    public static final String EXCHANGE_RATE = "exchange_rate";                     // coins per yuan, default "10"
    public static final String LATEST_VERSION = "latest_version";                   // newest game version; unset = none
    public static final String FORCE_UPDATE = "force_update";                       // 1 = the newest version is required
    public static final String MINI_GAME_AUTO_POP = "xyx_auto_pop";                 // 1 = pop the mini-game tip
    public static final String MINI_GAME_POP_TIME = "xyx_pop_time";
    public static final String MINI_GAME_POP_CONTENT = "xyx_pop_content";
    public static final String RED_PACKET_OPEN = "red_packet_open";                 // 1 activity on (default)
    /** Account attrs: unclaimed red packets (Integer) and whether the guide was shown (Boolean). */
    public static final String ATTR_RED_UNCLAIMED = "red_unclaimed";
    public static final String ATTR_RED_GUIDE_SHOWN = "red_guide_shown";

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(final PlatformServer s) {
        final Map<String, String> keys = new ConcurrentHashMap<>();
        final Map<String, Long> activated = new ConcurrentHashMap<>();

        // private key per game + device: made once, then the same key every time
        s.route("/sdk/getPrivateKey", r -> {
            String device = device(r);
            if (device.isEmpty()) return Json.obj("ret", 0, "msg", "缺少设备号");
            String k = keys.computeIfAbsent(r.get("appid", "") + "|" + device, x -> hex(16));
            return Json.obj("ret", 1, "pri_k2", k);
        });

        s.route("/sdk/getRegisterProtocolState", r -> {
            int state = s.intSetting(REGISTER_PROTOCOL_STATE, 1);
            return Json.obj("ret", 1, "state", state, "msg", state == 1 ? "注册需勾选协议" : "注册协议未开启");
        });

        s.route("/sdk/getGameBindPhoneGiftRule", r -> {
            String rule = s.stringSetting(BIND_PHONE_GIFT_RULE, "绑定手机即送新手礼包");
            return Json.obj("ret", 1, "state", rule.isEmpty() ? 0 : 1, "rule", rule);
        });

        s.route("/sdk/getProtocolPreState", r -> {
            String status = s.stringSetting(FLASH_AUTH_STATUS, "0");
            String id = s.stringSetting("flash_auth_id", "fa" + r.get("appid", "0"));
            return Json.obj("ret", 1, "data", Json.map("flash_auth_status", status, "flash_auth_id", id));
        });

        // first activation of a device for a game answers is_new 1, later ones 0
        s.route("/sdk/activateGame", r -> {
            String device = device(r);
            if (device.isEmpty()) return Json.obj("ret", 0, "msg", "缺少设备号");
            boolean isNew = activated.putIfAbsent(r.get("appid", "") + "|" + device, System.currentTimeMillis()) == null;
            return Json.obj("ret", 1, "is_new", isNew ? 1 : 0, "msg", "ok");
        });

        // customer-service address for the role asked about (default contact when no role)
        s.route("/sdk/getKfAddress", r -> {
            PlatformServer.CustomerService cs = s.customerService(r.get("role_id"));
            String online = s.url() + "/sdk/kfOnline?user_name=" + enc(r.get("user_name", ""))
                    + "&role_id=" + enc(r.get("role_id", "")) + "&role_name=" + enc(r.get("role_name", ""))
                    + "&server_name=" + enc(r.get("server_name", ""));
            return Json.obj("ret", 1, "phonenum", cs.phone, "contact_url", online, "qq_url", cs.qqUrl,
                    "state", cs.state,
                    "xyx_info", Json.map("auto_pop", s.intSetting(MINI_GAME_AUTO_POP, 0),
                            "pop_time", s.intSetting(MINI_GAME_POP_TIME, 0),
                            "pop_content", s.stringSetting(MINI_GAME_POP_CONTENT, "")));
        });

        // the online customer-service page the contact_url points at
        s.route("/sdk/kfOnline", r -> {
            PlatformServer.CustomerService cs = s.customerService(r.get("role_id"));
            String who = r.get("role_name", r.get("user_name", "玩家"));
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body>"
                    + "<h3>在线客服</h3><p>您好，" + html(who) + "（" + html(r.get("server_name", "")) + "）</p>"
                    + "<p>客服电话：" + html(cs.phone) + "</p></body></html>";
        });

        // role data: kept on the account (list of uploads), readable by tests through received() and attrs
        s.route("/sdk/upDataToServer", r -> {
            PlatformServer.Account a = user(s, r);
            if (a == null) return Json.obj("ret", 0, "msg", "用户不存在");
            if (!r.has("role_id")) return Json.obj("ret", 0, "msg", "缺少角色");
            @SuppressWarnings("unchecked")
            List<Map<String, String>> roles = (List<Map<String, String>>) a.attrs.computeIfAbsent("roles", x -> new ArrayList<>());
            synchronized (roles) {
                roles.add(r.params);
            }
            return Json.obj("ret", 1, "msg", "ok", "data_type", r.getInt("data_type", 0));
        });

        // behaviour upload (BaseApi.uploadSDKBehavior)
        s.route("/sdk/uploadSDKBehavior", r -> {
            int id = r.getInt("sdk_action_id", 0);
            if (id <= 0) return Json.obj("ret", 0, "msg", "缺少行为id");
            return Json.obj("ret", 1, "msg", "ok", "sdk_action_id", id);
        });

        // update check: compares the client's game version with the newest one set on the server
        s.route("/sdk/checkUpdate", r -> {
            String latest = s.stringSetting(LATEST_VERSION, "");
            String mine = r.get("game_version", r.get("version", ""));
            boolean older = !latest.isEmpty() && compareVersions(mine, latest) < 0;
            int status = !older ? 0 : s.intSetting(FORCE_UPDATE, 0) == 1 ? 2 : 1;
            return Json.obj("ret", 1, "update_status", status, "version", older ? latest : mine,
                    "download_url", older ? s.url() + "/download/" + enc(latest) + ".apk" : "",
                    "msg", older ? "发现新版本 " + latest : "已是最新版本");
        });

        s.route("/sdk/getGameCoinInfo", r -> Json.obj("ret", 1, "exchange_rate", s.stringSetting(EXCHANGE_RATE, "10")));

        // real-name check: ret 2 adult, 1 minor, 0 failed (name or 18-character id number not valid)
        s.route("/sdk/fcm", r -> {
            PlatformServer.Account a = user(s, r);
            if (a == null) return Json.obj("ret", 0, "msg", "用户不存在");
            String name = r.get("true_name", "").trim();
            String id = r.get("id_card", "").trim().toUpperCase();
            int age = ageFromIdCard(id);
            if (name.length() < 2 || age < 0) return Json.obj("ret", 0, "msg", "认证失败，请输入正确的姓名和身份证号");
            a.realName = name;
            a.idCard = id;
            return Json.obj("ret", age >= 18 ? 2 : 1, "msg", "认证成功");
        });

        // red-packet activity for the user; images "" = the app's bundled ones
        s.route("/sdk/getRedPaket", r -> {
            if (s.intSetting(RED_PACKET_OPEN, 1) != 1) return Json.obj("ret", "0", "msg", "活动未开启");
            PlatformServer.Account a = user(s, r);
            int unclaimed = a == null ? 0 : ((Number) a.attrs.getOrDefault(ATTR_RED_UNCLAIMED, 0)).intValue();
            boolean guide = a != null && r.has("role_id") && a.attrs.putIfAbsent(ATTR_RED_GUIDE_SHOWN, Boolean.TRUE) == null;
            Map<String, Object> activity = Json.map(
                    "red_page_status", guide ? "1" : "0",
                    "gift_can_take_status", unclaimed > 0 ? "1" : "0",
                    "red_paket_guide_bg", s.stringSetting("red_paket_guide_bg", ""),
                    "red_paket_guide_bt", s.stringSetting("red_paket_guide_bt", ""),
                    "wake_up_red_packet", s.stringSetting("wake_up_red_packet", ""),
                    "notice_red_packet_left", s.stringSetting("notice_red_packet_left", ""),
                    "notice_red_packet_right", s.stringSetting("notice_red_packet_right", ""),
                    "dormancy_red_packet_left", s.stringSetting("dormancy_red_packet_left", ""),
                    "dormancy_red_packet_right", s.stringSetting("dormancy_red_packet_right", ""));
            return Json.obj("ret", "1", "data", Json.map("red_show_data", unclaimed > 0 ? 1 : 0, "activity", activity));
        });
    }

    /** The device a request comes from: udid, else device_id. */
    static String device(PlatformServer.Request r) {
        return r.get("udid", r.get("device_id", ""));
    }

    /** The account a request is about: uid, else user_name / username. */
    static PlatformServer.Account user(PlatformServer s, PlatformServer.Request r) {
        PlatformServer.Account a = r.has("uid") ? s.accountByUid(r.get("uid")) : null;
        if (a == null && r.has("user_name")) a = s.account(r.get("user_name"));
        if (a == null && r.has("username")) a = s.account(r.get("username"));
        return a;
    }

    /** Age in years from an 18-character id number (birth date at 7..14, check digit last), or -1 if it is not one. */
    static int ageFromIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) return -1;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return -1;
        int y = Integer.parseInt(id.substring(6, 10));
        int m = Integer.parseInt(id.substring(10, 12));
        int d = Integer.parseInt(id.substring(12, 14));
        if (m < 1 || m > 12 || d < 1 || d > 31) return -1;
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - y;
        int nm = now.get(Calendar.MONTH) + 1, nd = now.get(Calendar.DAY_OF_MONTH);
        if (nm < m || (nm == m && nd < d)) age--;
        return age < 0 || age > 150 ? -1 : age;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
