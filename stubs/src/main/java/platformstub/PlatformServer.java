// Stand-in for the game platform's HTTP server (sign-in, accounts, SMS codes, sessions, orders and pay state,
// customer service, red packet, anti-addiction, channel reports). The real server cannot be had here; this one runs
// in-process on 127.0.0.1 (JDK com.sun.net.httpserver), keeps everything in memory and computes every answer from the
// request and its own state. Each area adds its endpoints in platformstub.<Area>Api.register(PlatformServer).
package platformstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public final class PlatformServer {

    private static final Logger LOG = Logger.getLogger("PlatformServer");

    /** One endpoint: gets the parsed request, returns the reply text (JSON, or HTML when it starts with '<'). */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    /** A parsed request: query-string fields, form fields and top-level JSON body fields, all as text. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params;

        Request(String method, String path, String body, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.params = Collections.unmodifiableMap(params);
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        public boolean has(String key) {
            String v = params.get(key);
            return v != null && !v.isEmpty() && !"null".equals(v);
        }
    }

    /** A platform account. */
    public static final class Account {
        public final String uid;
        public final String username;
        public volatile String password;
        public volatile String phone;
        public volatile String realName;
        public volatile String idCard;
        /** Free slots for the areas' endpoints (play time, fcm state, ...). */
        public final Map<String, Object> attrs = new ConcurrentHashMap<>();

        Account(String uid, String username, String password, String phone) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.phone = phone;
        }
    }

    /** An order made by the pay endpoints. state 0 = unpaid, 1 = paid. */
    public static final class Order {
        public final String orderId;
        public final String cpOrderId;
        public final String uid;
        public final String username;
        public final int amount;
        public final Map<String, String> params;
        public volatile int state;
        public volatile String syncDate = "";

        Order(String orderId, String cpOrderId, String uid, String username, int amount, Map<String, String> params) {
            this.orderId = orderId;
            this.cpOrderId = cpOrderId;
            this.uid = uid;
            this.username = username;
            this.amount = amount;
            this.params = params;
        }
    }

    /** Customer-service contact for one role ("" = the default for all roles). */
    public static final class CustomerService {
        public volatile String phone;
        public volatile String qqUrl;
        public volatile int state;

        public CustomerService(String phone, String qqUrl, int state) {
            this.phone = phone;
            this.qqUrl = qqUrl;
            this.state = state;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger uidSeq = new AtomicInteger(100000);
    private final AtomicInteger orderSeq = new AtomicInteger(1);

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, CustomerService> customerServices = new ConcurrentHashMap<>();
    /** Switches and values the endpoints read; tests change them with set(key, value). */
    private final Map<String, Object> settings = new ConcurrentHashMap<>();

    private PlatformServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        }));
        customerServices.put("", new CustomerService("400-6000-100", "mqqwpa://im/chat?chat_type=wpa&uin=800100", 1));
        InitApi.register(this);
        AccountApi.register(this);
        OrderApi.register(this);
        LoginApi.register(this);
        PayApi.register(this);
        RedPacketApi.register(this);
        AddictionApi.register(this);
        ReportApi.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static PlatformServer start(int port) {
        try {
            PlatformServer s = new PlatformServer(port);
            s.http.start();
            LOG.info("platform server on " + s.url());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start platform server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---------------------------------------------------------------- requests seen

    /** Every request that reached path (params as parsed), oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> l = received.get(path);
        if (l == null) return new ArrayList<>();
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    /** The newest request to path, or null. */
    public Map<String, String> lastReceived(String path) {
        List<Map<String, String>> l = received(path);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    // ---------------------------------------------------------------- settings

    public void set(String key, Object value) {
        if (value == null) settings.remove(key);
        else settings.put(key, value);
    }

    public Object setting(String key, Object def) {
        Object v = settings.get(key);
        return v == null ? def : v;
    }

    public int intSetting(String key, int def) {
        Object v = settings.get(key);
        if (v == null) return def;
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString());
    }

    public String stringSetting(String key, String def) {
        Object v = settings.get(key);
        return v == null ? def : v.toString();
    }

    // ---------------------------------------------------------------- accounts, SMS codes, sessions

    /** Creates an account; null if the name is taken. */
    public Account createAccount(String username, String password, String phone) {
        Account a = new Account(String.valueOf(uidSeq.incrementAndGet()), username, password, phone);
        return accounts.putIfAbsent(username, a) == null ? a : null;
    }

    public Account account(String username) {
        return username == null ? null : accounts.get(username);
    }

    public Account accountByUid(String uid) {
        for (Account a : accounts.values()) if (a.uid.equals(uid)) return a;
        return null;
    }

    public Account accountByPhone(String phone) {
        for (Account a : accounts.values()) if (phone != null && phone.equals(a.phone)) return a;
        return null;
    }

    /** Makes and remembers a new 6-digit code for phone. */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        LOG.info("SMS code " + code + " to " + phone);
        return code;
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when code is the last one sent to phone. */
    public boolean checkSmsCode(String phone, String code) {
        String c = smsCodes.get(phone);
        return c != null && c.equals(code);
    }

    /** A new session token for the account. */
    public String newSession(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        sessions.put(token, a);
        return token;
    }

    public Account sessionAccount(String token) {
        return token == null ? null : sessions.get(token);
    }

    public void endSession(String token) {
        if (token != null) sessions.remove(token);
    }

    // ---------------------------------------------------------------- orders

    public Order createOrder(String cpOrderId, String uid, String username, int amount, Map<String, String> params) {
        String id = "GR" + System.currentTimeMillis() + String.format("%04d", orderSeq.getAndIncrement());
        Order o = new Order(id, cpOrderId, uid, username, amount, new LinkedHashMap<>(params));
        orders.put(id, o);
        return o;
    }

    public Order order(String orderId) {
        return orderId == null ? null : orders.get(orderId);
    }

    public List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Marks the order paid (what the pay channel's notification would do). False if there is no such order. */
    public boolean markOrderPaid(String orderId) {
        Order o = order(orderId);
        if (o == null) return false;
        o.syncDate = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        o.state = 1;
        return true;
    }

    // ---------------------------------------------------------------- customer service

    /** Sets the customer-service contact for a role id ("" = default). */
    public void setCustomerService(String roleId, String phone, String qqUrl, int state) {
        customerServices.put(roleId == null ? "" : roleId, new CustomerService(phone, qqUrl, state));
    }

    public CustomerService customerService(String roleId) {
        CustomerService c = roleId == null ? null : customerServices.get(roleId);
        return c != null ? c : customerServices.get("");
    }

    // ---------------------------------------------------------------- serving

    /** Serves a path with a raw exchange handler, for answers that are not text (a more specific context than "/"). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = "";
        int status = 200;
        String reply;
        try {
            body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                Object o = Json.parse(trimmed);
                if (o instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                        Object v = e.getValue();
                        params.put(String.valueOf(e.getKey()),
                                v == null ? null : (v instanceof Map || v instanceof List) ? Json.write(v) : String.valueOf(v));
                    }
                }
            } else if (!trimmed.isEmpty() && (ct == null || ct.contains("form") || ct.contains("text/plain"))) {
                parseQuery(trimmed, params);
            }
            List<Map<String, String>> list = received.computeIfAbsent(path, k -> new ArrayList<>());
            synchronized (list) {
                list.add(new LinkedHashMap<>(params));
            }
            LOG.info(ex.getRequestMethod() + " " + path + " " + params);
            Handler h = routes.get(path);
            if (h == null) {
                status = 404;
                reply = Json.obj("ret", 0, "msg", "no such path: " + path);
            } else {
                synchronized (this) {
                    reply = h.handle(new Request(ex.getRequestMethod(), path, body, params));
                }
                if (reply == null) reply = "";
            }
        } catch (Exception e) {
            status = 500;
            reply = Json.obj("ret", 0, "msg", String.valueOf(e));
            LOG.warning(path + ": " + e);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (reply.trim().startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toString(StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=2" (URL-encoded) into map. */
    public static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String part : q.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Starts the server for manual runs: java platformstub.PlatformServer [port] (default 18080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        PlatformServer s = start(port);
        System.out.println("platform server listening on " + s.url());
        Thread.currentThread().join();
    }
}
