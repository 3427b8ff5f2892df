// Part of the platform server stand-in (see PlatformServer): the sign-up side of the SDK's LoginService and the one-tap
// login — SMS code send, SMS code login (the phone's account, made on first use), account registration and quick
// registration (a taken name is refused), password reset after the find-password SMS check, and the one-tap token
// login (the carrier token is turned back into the phone number through the one-tap stand-in, as the carrier would),
// and the user-agreement / privacy-policy pages.
// Password login, history accounts, the find-password code send/check and token verification are in AccountApi.
package platformstub;

import com.geetest.onelogin.OneLoginHelper;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class LoginApi {

    private LoginApi() {
    }

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_]{6,18}");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(final PlatformServer s) {
        s.route("/sdk/sendSmsCode", r -> {
            String phone = r.get("phone", "").trim();
            if (!PHONE.matcher(phone).matches()) return Json.obj("ret", 0, "msg", "手机号格式错误");
            s.sendSmsCode(phone);
            return Json.obj("ret", 1, "msg", "验证码已发送");
        });

        // the phone's account (made on first use, name = phone); the client then signs in with u / p
        s.route("/sdk/smsLogin", r -> {
            String phone = r.get("phone", "").trim();
            String code = r.get("code", "").trim();
            if (!PHONE.matcher(phone).matches()) return Json.obj("ret", 0, "msg", "手机号格式错误");
            if (code.isEmpty()) return Json.obj("ret", 0, "msg", "验证码不能为空");
            if (!s.checkSmsCode(phone, code)) return Json.obj("ret", 0, "msg", "验证码错误或已失效");
            PlatformServer.Account a = phoneAccount(s, phone);
            return Json.obj("ret", 1, "msg", "登录成功", "u", a.username, "p", a.password);
        });

        s.route("/sdk/register", r -> {
            String name = r.get("user_name", "").trim();
            String pwd = r.get("password", "");
            if (!NAME.matcher(name).matches()) return Json.obj("ret", 0, "msg", "账号须为6-18位字母、数字或下划线");
            if (pwd.length() < 6) return Json.obj("ret", 0, "msg", "密码不能少于6位");
            if (s.createAccount(name, pwd, null) == null) return Json.obj("ret", 0, "msg", "该账号已被注册");
            return Json.obj("ret", 1, "msg", "注册成功", "u", name, "p", pwd);
        });

        // a free generated name and password
        s.route("/sdk/quickRegister", r -> {
            PlatformServer.Account a = null;
            while (a == null) {
                a = s.createAccount("gr" + (10000000 + RANDOM.nextInt(90000000)), randomPassword(), null);
            }
            return Json.obj("ret", 1, "msg", "注册成功", "u", a.username, "p", a.password);
        });

        // new password after the find-password SMS check (same account, phone and code)
        s.route("/sdk/setPassword", r -> {
            PlatformServer.Account a = s.account(r.get("user_name", "").trim());
            String phone = r.get("phone", "");
            String pwd = r.get("password", "");
            if (a == null) return Json.obj("ret", 0, "msg", "账号不存在");
            if (a.phone == null || !a.phone.equals(phone)) return Json.obj("ret", 0, "msg", "手机号与账号绑定的不一致");
            if (!s.checkSmsCode(phone, r.get("code", ""))) return Json.obj("ret", 0, "msg", "验证码错误或已失效");
            if (pwd.length() < 6) return Json.obj("ret", 0, "msg", "密码不能少于6位");
            a.password = pwd;
            s.sendSmsCode(phone); // the used code stops working
            return Json.obj("ret", 1, "msg", "密码已重置");
        });

        // the agreement pages the login, register and one-tap screens link to: type 1 = user agreement, 2 = privacy policy
        s.route("/user_protocol.php", r -> {
            String title = r.getInt("type", 1) == 2 ? "隐私协议" : "用户协议";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>欢迎使用本游戏平台。请在注册或登录前仔细阅读本" + title + "；注册或登录即表示您已阅读并同意本"
                    + title + "的全部内容。</p></body></html>";
        });

        // one-tap login: "data" = the JSON OneKeySDK builds (token, process_id, ...); answers in the token form
        s.route("/sdk/onLoginPwdResult", r -> {
            Map<String, String> p = AccountApi.withData(r);
            String phone = OneLoginHelper.numberForToken(AccountApi.first(p, "token"));
            if (phone == null) return Json.obj("suc", false, "msg", "一键登录验证失败，请使用验证码登录");
            boolean isNew = s.accountByPhone(phone) == null;
            PlatformServer.Account a = phoneAccount(s, phone);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("suc", true);
            m.put("msg", "ok");
            m.put("token", s.newSession(a));
            m.put("userID", Long.parseLong(a.uid));
            m.put("username", a.username);
            m.put("passwd", a.password);
            m.put("isReg", isNew ? 1 : 0);
            m.putAll(AccountApi.userState(s, a));
            return Json.write(m);
        });
    }

    /** The account bound to phone, or a new one named after it. */
    private static PlatformServer.Account phoneAccount(PlatformServer s, String phone) {
        PlatformServer.Account a = s.accountByPhone(phone);
        if (a == null) a = s.createAccount(phone, randomPassword(), phone);
        if (a == null) {
            a = s.account(phone);
            a.phone = phone;
        }
        return a;
    }

    private static String randomPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }
}
