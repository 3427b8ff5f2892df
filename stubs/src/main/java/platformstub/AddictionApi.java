// Part of the platform server stand-in (see PlatformServer): the anti-addiction endpoints the SDK's AddictionService
// calls — the user's real-name info, play time left by time type, the fcm state (verified / may play now), and the
// activation code. Everything is computed from the account (real name and id number stored by /sdk/fcm in InitApi,
// age from the id number's birth date), the clock and the settings below; codes are issued by issueActiveCode.
package platformstub;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public final class AddictionApi {

    private AddictionApi() {
    }

    private static final Logger LOG = Logger.getLogger("AddictionApi");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Settings (PlatformServer.set). */
    public static final String TRIAL_SECONDS = "fcm_trial_seconds";   // play time of an unverified account, default 3600
    public static final String MINOR_SECONDS = "fcm_minor_seconds";   // a minor's play time per day, default 3600
    public static final String SAFE_DAYS = "fcm_safe_days";           // days minors may play, 1 = Monday .. 7 = Sunday; default "5,6,7"
    public static final String HOLIDAY = "fcm_holiday";               // 1 = today is a public holiday (minors may play)
    public static final String SAFE_HOURS = "fcm_safe_hours";         // hours minors may play, "HH:mm-HH:mm", default "20:00-21:00"

    /** Time types of /sdk/getUserPlayTime. */
    public static final int TYPE_MINOR_DAILY = 1;   // a minor's daily play time
    public static final int TYPE_MINOR_HOURS = 2;   // the end of the minors' safe hours (0 left outside them)
    public static final int TYPE_MINOR_DAYS = 3;    // not a day minors may play (0 left)
    public static final int TYPE_UNVERIFIED = 4;    // an unverified account's trial play time
    public static final int TYPE_ADULT = 5;         // verified adult: no limit

    /** Account attrs: when the current play time runs out (ms), per kind (trial / minor day); the code it used. */
    static final String ATTR_DEADLINE = "fcm_deadline_";
    public static final String ATTR_ACT_CODE = "act_code";

    /** Issued activation codes not yet used by another account: code -> the account that used it ("" = free). */
    private static final Map<PlatformServer, Map<String, String>> CODES = new ConcurrentHashMap<>();

    public static void register(final PlatformServer s) {
        final Map<String, String> codes = new ConcurrentHashMap<>();
        CODES.put(s, codes);
        LOG.info("activation code " + issueActiveCode(s));

        s.route("/sdk/getUserRealAuth", r -> {
            PlatformServer.Account a = user(s, r);
            if (a == null) return Json.obj("ret", -100, "msg", "登录已失效，请重新登录");
            Map<String, Object> data = a.idCard == null ? Json.map()
                    : Json.map("true_name", a.realName, "id_card", a.idCard);
            return Json.obj("ret", 1, "msg", "ok", "data", data);
        });

        s.route("/sdk/getUserPlayTime", r -> {
            PlatformServer.Account a = user(s, r);
            if (a == null) return Json.obj("ret", -100, "msg", "登录已失效，请重新登录");
            int[] t = playTime(s, a);
            return Json.obj("ret", 1, "msg", "ok",
                    "data", Json.map("left_play_time", t[1], "time_type", String.valueOf(t[0])));
        });

        // fcm 1 = verified and may play now; 0 = not verified, or a minor who may not play now
        s.route("/sdk/getUserFcm", r -> {
            PlatformServer.Account a = user(s, r);
            if (a == null) return Json.obj("ret", -100, "msg", "登录已失效，请重新登录");
            int age = a.idCard == null ? -1 : InitApi.ageFromIdCard(a.idCard);
            int fcm;
            int inSafeTime;
            if (age >= 18) {
                fcm = 1;
                inSafeTime = 1;
            } else if (age >= 0) {
                inSafeTime = inSafeTime(s) ? 1 : 0;
                fcm = inSafeTime == 1 && playTime(s, a)[1] > 0 ? 1 : 0;
                if (fcm == 0) inSafeTime = 0;
            } else {
                fcm = 0;
                inSafeTime = playTime(s, a)[1] > 0 ? 1 : 0;
            }
            return Json.obj("ret", 1, "msg", "ok", "data", Json.map("fcm", fcm, "in_safe_time", inSafeTime));
        });

        // activation code: an issued code, free or already used by this account
        s.route("/sdk/activeCode", r -> {
            PlatformServer.Account a = user(s, r);
            if (a == null) return Json.obj("ret", -100, "msg", "登录已失效，请重新登录");
            String code = r.get("act_code", "").trim().toUpperCase();
            if (code.isEmpty()) return Json.obj("ret", 0, "msg", "请输入激活码");
            String owner = codes.get(code);
            if (owner == null) return Json.obj("ret", 0, "msg", "激活码错误");
            if (!owner.isEmpty() && !owner.equals(a.uid)) return Json.obj("ret", 0, "msg", "激活码已被使用");
            codes.put(code, a.uid);
            a.attrs.put(ATTR_ACT_CODE, code);
            return Json.obj("ret", 1, "msg", "激活成功");
        });
    }

    /** A new free activation code (8 letters/digits). */
    public static String issueActiveCode(PlatformServer s) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        CODES.get(s).put(sb.toString(), "");
        return sb.toString();
    }

    /** Test hook: the account's current play time (trial, or a minor's time today) has `seconds` left from now. */
    public static void setPlayTimeLeft(PlatformServer s, String username, int seconds) {
        PlatformServer.Account a = s.account(username);
        a.attrs.put(ATTR_DEADLINE + kind(a), System.currentTimeMillis() + seconds * 1000L);
    }

    /** {time_type, seconds left} for the account now. */
    static int[] playTime(PlatformServer s, PlatformServer.Account a) {
        int age = a.idCard == null ? -1 : InitApi.ageFromIdCard(a.idCard);
        if (age >= 18) return new int[]{TYPE_ADULT, 86400};
        if (age < 0) return new int[]{TYPE_UNVERIFIED, quotaLeft(s, a, s.intSetting(TRIAL_SECONDS, 3600))};
        if (!safeDay(s)) return new int[]{TYPE_MINOR_DAYS, 0};
        int hoursLeft = safeHoursLeft(s);
        if (hoursLeft <= 0) return new int[]{TYPE_MINOR_HOURS, 0};
        int quota = quotaLeft(s, a, s.intSetting(MINOR_SECONDS, 3600));
        return quota <= hoursLeft ? new int[]{TYPE_MINOR_DAILY, quota} : new int[]{TYPE_MINOR_HOURS, hoursLeft};
    }

    static boolean inSafeTime(PlatformServer s) {
        return safeDay(s) && safeHoursLeft(s) > 0;
    }

    /** Seconds left of the account's current play time; it starts running at the first question. */
    private static int quotaLeft(PlatformServer s, PlatformServer.Account a, int quota) {
        Object d = a.attrs.computeIfAbsent(ATTR_DEADLINE + kind(a), k -> System.currentTimeMillis() + quota * 1000L);
        long left = ((Long) d - System.currentTimeMillis() + 999) / 1000;
        return (int) Math.max(0, left);
    }

    /** "trial" for an unverified account, else the day (a minor's play time is per day). */
    private static String kind(PlatformServer.Account a) {
        return a.idCard == null ? "trial" : new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static boolean safeDay(PlatformServer s) {
        if (s.intSetting(HOLIDAY, 0) == 1) return true;
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // Sunday = 1
        int iso = dow == Calendar.SUNDAY ? 7 : dow - 1;
        for (String d : s.stringSetting(SAFE_DAYS, "5,6,7").split(",")) {
            if (d.trim().equals(String.valueOf(iso))) return true;
        }
        return false;
    }

    /** Seconds until the safe hours end, or 0 outside them. */
    private static int safeHoursLeft(PlatformServer s) {
        String[] p = s.stringSetting(SAFE_HOURS, "20:00-21:00").split("-");
        int start = minutes(p[0]), end = minutes(p[1]);
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        if (now < start * 60 || now >= end * 60) return 0;
        return end * 60 - now;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + (p.length > 1 ? Integer.parseInt(p[1]) : 0);
    }

    /** The session's account (sessionid), else the one named by uid / user_name. */
    private static PlatformServer.Account user(PlatformServer s, PlatformServer.Request r) {
        if (r.has("sessionid")) return s.sessionAccount(r.get("sessionid"));
        return InitApi.user(s, r);
    }
}
