// Part of the platform server stand-in (see PlatformServer): account sign-in for the SDK's LoginService — password
// login (LoginReturn), the device's history accounts, the find-password SMS code send/check, and the verification of
// the login param that GrSDK.onLoginResult hands over (GrTokenBean fields).
package platformstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

    private AccountApi() {
    }

    /** Settings: LoginReturn/GrTokenBean switches. */
    public static final String CHECK_VERIFIED = "check_verified"; // 1 = real-name check on (default)
    public static final String ACT_CODE_STATE = "act_code_state"; // 1 = ask for an activation code (default 0)
    public static final String HIDE_WINDOW = "hidewindow";        // 1 = hide the float ball (default 0)
    /** Account attr set once its first login was verified. */
    public static final String ATTR_VERIFIED_ONCE = "verified_once";

    public static void register(final PlatformServer s) {
        final Map<String, LinkedList<String>> history = new ConcurrentHashMap<>();

        s.route("/sdk/login", r -> {
            String name = r.get("user_name", "").trim();
            String pwd = r.get("password", "");
            if (name.isEmpty() || pwd.isEmpty()) return Json.obj("ret", 0, "error", -5, "msg", "账号或密码不能为空");
            PlatformServer.Account a = s.account(name);
            if (a == null) return Json.obj("ret", 0, "error", -1, "msg", "账号不存在");
            if (!a.password.equals(pwd)) return Json.obj("ret", 0, "error", -1, "msg", "密码错误");
            String device = InitApi.device(r);
            if (!device.isEmpty()) {
                LinkedList<String> l = history.computeIfAbsent(device, k -> new LinkedList<>());
                synchronized (l) {
                    l.remove(name);
                    l.addFirst(name);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ret", 1);
            m.put("error", 0);
            m.put("msg", "登录成功");
            m.put("uid", a.uid);
            m.put("uname", a.username);
            m.put("sessionid", s.newSession(a));
            m.putAll(userState(s, a));
            return Json.write(m);
        });

        // accounts that signed in on this device, newest first
        s.route("/sdk/getHistoryAccount", r -> {
            List<Object> data = new ArrayList<>();
            LinkedList<String> l = history.get(InitApi.device(r));
            if (l != null) {
                synchronized (l) {
                    for (String n : l) {
                        PlatformServer.Account a = s.account(n);
                        if (a != null) data.add(Json.map("u", a.username, "p", a.password));
                    }
                }
            }
            return Json.obj("ret", 1, "data", data);
        });

        s.route("/sdk/findPasswordCode", r -> {
            PlatformServer.Account a = s.account(r.get("user_name"));
            String phone = r.get("phone", "");
            if (a == null) return Json.obj("ret", 0, "msg", "账号不存在");
            if (a.phone == null || !a.phone.equals(phone)) return Json.obj("ret", 0, "msg", "手机号与账号绑定的不一致");
            s.sendSmsCode(phone);
            return Json.obj("ret", 1, "msg", "验证码已发送");
        });

        s.route("/sdk/findPasswordCodeCheck", r -> {
            PlatformServer.Account a = s.account(r.get("user_name"));
            String phone = r.get("phone", "");
            if (a == null || a.phone == null || !a.phone.equals(phone)) return Json.obj("ret", 0, "msg", "手机号与账号绑定的不一致");
            if (!s.checkSmsCode(phone, r.get("code", ""))) return Json.obj("ret", 0, "msg", "验证码错误");
            return Json.obj("ret", 1, "msg", "验证成功");
        });

        // verifies the login param (session id + uid / user name, sent as fields or as JSON / query text in "data")
        s.route("/sdk/verifyToken", r -> {
            Map<String, String> p = withData(r);
            String token = first(p, "sessionid", "session_id", "token");
            PlatformServer.Account a = s.sessionAccount(token);
            String uid = first(p, "uid", "user_id", "userID");
            String name = first(p, "user_name", "username", "uname");
            if (a == null || (uid != null && !uid.equals(a.uid)) || (name != null && !name.equals(a.username))) {
                return Json.obj("suc", false, "msg", "登录已失效，请重新登录");
            }
            boolean first = a.attrs.putIfAbsent(ATTR_VERIFIED_ONCE, Boolean.TRUE) == null;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("suc", true);
            m.put("msg", "ok");
            m.put("token", token);
            m.put("userID", Long.parseLong(a.uid));
            m.put("username", a.username);
            m.put("isReg", first ? 1 : 0);
            m.putAll(userState(s, a));
            return Json.write(m);
        });
    }

    /** The per-user fields LoginReturn and GrTokenBean share. */
    public static Map<String, Object> userState(PlatformServer s, PlatformServer.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hidewindow", s.intSetting(HIDE_WINDOW, 0));
        m.put("bindPhone", a.phone != null && !a.phone.isEmpty() ? "1" : "0");
        m.put("check_verified", s.intSetting(CHECK_VERIFIED, 1));
        m.put("act_code_state", s.intSetting(ACT_CODE_STATE, 0));
        m.put("fcm", fcm(a));
        m.put("h5_sdk_url", s.url() + "/h5/redpacket.html?uid=" + a.uid);
        m.put("red_packet_url", s.url() + "/h5/redpacket.html?uid=" + a.uid);
        m.put("phone_number", a.phone == null ? "" : a.phone);
        return m;
    }

    /** "1" real-name adult, "-1" minor, "0" not verified. */
    public static String fcm(PlatformServer.Account a) {
        if (a.idCard == null) return "0";
        return InitApi.ageFromIdCard(a.idCard) >= 18 ? "1" : "-1";
    }

    /** Request fields plus the fields packed in "data" (JSON object text or a query string). */
    static Map<String, String> withData(PlatformServer.Request r) {
        Map<String, String> p = new LinkedHashMap<>(r.params);
        String d = r.get("data");
        if (d != null) {
            d = d.trim();
            if (d.startsWith("{")) {
                Object o = Json.parse(d);
                if (o instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                        if (e.getValue() != null) p.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            } else if (d.contains("=")) {
                PlatformServer.parseQuery(d.startsWith("&") ? d.substring(1) : d, p);
            }
        }
        return p;
    }

    static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
        }
        return null;
    }
}
