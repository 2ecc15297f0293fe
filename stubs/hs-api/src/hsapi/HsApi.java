/*
 * hs-api stand-in: a small working replacement of the backend "hs-api" that the app talks to, for this
 * project's tests and local runs (the real backend can't be had). It serves, on 127.0.0.1:<port>, every
 * endpoint the app calls under /hs-api/..., the WebSocket /hs-api/server/{phone}, the catalogue images
 * (img/ beside catalogue.json) and uploaded files, plus the geocoding call /v3/geocode/geo. Requests may
 * come in absolute form (http://203.0.113.x:8081/hs-api/...) through the JVM proxy setting; routing is on
 * the path only. The SMS gateway and the push service are outside: what they would send is logged
 * through java.util.logging logger "hs-api" as "SMS to <phone>: <code>" and "PUSH to <phone>: <content>".
 * Operator actions: POST /hs-api/admin/approve (field phone) approves a server application; POST
 * /hs-api/admin/signNanny (field orderNum) marks a nanny order signed after the interview; POST
 * /hs-api/admin/assign (fields orderNum, phone) assigns a new order to a server. No WeChat, Alipay
 * or top-up payment completes here.
 *
 * Start: HsApi.start(port) in-process, or main (args[0] = port, default 8081).
 * Properties: hsapi.home = folder holding catalogue.json and img/ (default: stubs/hs-api found from the
 * working folder up); hsapi.uploads = folder for uploaded files (default: a new temporary folder).
 */
package hsapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import static hsapi.Js.*;

public final class HsApi {
    static final Logger LOG = Logger.getLogger("hs-api");
    private static final Map<Integer, HsApi> RUNNING = new HashMap<>();

    private final int port;
    private final Server server;
    final Store store;
    private final Path home, uploads;
    private final Map<String, Set<Sock>> sockets = new ConcurrentHashMap<>();

    private HsApi(int port) throws IOException {
        LOG.setLevel(Level.INFO);
        this.port = port;
        home = home();
        String up = System.getProperty("hsapi.uploads");
        uploads = up != null ? Files.createDirectories(Paths.get(up)) : Files.createTempDirectory("hs-api-uploads");
        JsonObject cat;
        try (Reader r = Files.newBufferedReader(home.resolve("catalogue.json"), StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(r).getAsJsonObject();
        }
        store = new Store(cat, new Store.Out() {
            @Override
            public void sms(String phone, String code) {
                LOG.info("SMS to " + phone + ": " + code);
            }

            @Override
            public void push(String phone, String content) {
                LOG.info("PUSH to " + phone + ": " + content);
                for (Sock s : sockets.getOrDefault(phone, ConcurrentHashMap.<Sock>newKeySet())) {
                    if (s.started) s.send(json(ok("新订单", "behavior", "dispenseOrder", "content", content)));
                }
            }
        });
        server = new Server();
        ServerConnector c = new ServerConnector(server);
        c.setHost("127.0.0.1");
        c.setPort(port);
        server.addConnector(c);
        ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        ctx.setContextPath("/");
        ServletHolder api = new ServletHolder(new Api());
        api.getRegistration().setMultipartConfig(new MultipartConfigElement(uploads.toString(), 10 << 20, 12 << 20, 1 << 20));
        ctx.addServlet(api, "/");
        ctx.addServlet(new ServletHolder(new Ws()), "/hs-api/server/*");
        server.setHandler(ctx);
    }

    /** Starts the stand-in on 127.0.0.1:port, or returns the one already running on that port in this JVM. */
    public static synchronized HsApi start(int port) {
        HsApi a = RUNNING.get(port);
        if (a != null) return a;
        if (System.getProperty("org.eclipse.jetty.LEVEL") == null) System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
        try {
            a = new HsApi(port);
            a.server.start();
        } catch (Exception e) {
            throw new IllegalStateException("hs-api: cannot start on port " + port, e);
        }
        RUNNING.put(port, a);
        LOG.info("hs-api listening on 127.0.0.1:" + port + " (catalogue " + a.home + ", uploads " + a.uploads + ")");
        return a;
    }

    public void stop() {
        synchronized (HsApi.class) {
            RUNNING.remove(port, this);
        }
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException("hs-api: cannot stop", e);
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8081).server.join();
    }

    private static Path home() {
        String h = System.getProperty("hsapi.home");
        if (h != null) return Paths.get(h).toAbsolutePath();
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.exists(d.resolve("stubs/hs-api/catalogue.json"))) return d.resolve("stubs/hs-api");
        }
        throw new IllegalStateException("hs-api: stubs/hs-api/catalogue.json not found; set -Dhsapi.home");
    }

    /** Every HTTP request: the API, static files, uploads, the geocoding call. */
    private final class Api extends HttpServlet {
        @Override
        protected void service(HttpServletRequest rq, HttpServletResponse rs) throws IOException {
            String path = rq.getRequestURI();
            if (rq.getCharacterEncoding() == null) rq.setCharacterEncoding("UTF-8");
            if (path.equals("/v3/geocode/geo")) {
                String address = rq.getParameter("address");
                synchronized (store) {
                    reply(rs, store.geocode(address));
                }
                return;
            }
            String name = path.startsWith("/hs-api/") ? path.substring("/hs-api/".length()) : null;
            if (name == null) {
                rs.sendError(404);
            } else if (name.startsWith("img/")) {
                file(rs, home.resolve("img"), name.substring(4));
            } else if (name.startsWith("upload/")) {
                file(rs, uploads, name.substring(7));
            } else if (name.equals("common/upload")) {
                reply(rs, upload(rq));
            } else {
                Map<String, String> p = new HashMap<>();
                for (Map.Entry<String, String[]> e : rq.getParameterMap().entrySet()) p.put(e.getKey(), e.getValue()[0]);
                synchronized (store) {
                    reply(rs, store.call(name, p));
                }
            }
        }
    }

    private static void reply(HttpServletResponse rs, JsonObject o) throws IOException {
        rs.setContentType("application/json;charset=UTF-8");
        rs.getOutputStream().write(json(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpServletResponse rs, Path dir, String name) throws IOException {
        Path f = dir.resolve(name).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
            rs.sendError(404);
            return;
        }
        String n = name.toLowerCase();
        rs.setContentType(n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "image/jpeg");
        rs.setContentLengthLong(Files.size(f));
        Files.copy(f, rs.getOutputStream());
    }

    /** common/upload: one file part (any part name; the one with a file name) stored in the uploads folder, served back at the path replied. */
    private JsonObject upload(HttpServletRequest rq) throws IOException {
        Part file = null;
        try {
            for (Part p : rq.getParts()) {
                if (file == null || file.getSubmittedFileName() == null && p.getSubmittedFileName() != null) file = p;
            }
        } catch (Exception e) {
            return obj("code", 1, "msg", "上传失败:请以multipart方式上传文件");
        }
        if (rq.getParameter("userId") != null) { // sent with the file: must be the user's current token
            Map<String, String> p = new HashMap<>();
            p.put("userId", rq.getParameter("userId"));
            p.put("token", rq.getParameter("token"));
            try {
                synchronized (store) {
                    store.auth(p);
                }
            } catch (Fail f) {
                return obj("code", f.code, "msg", f.getMessage());
            }
        }
        if (file == null || file.getSize() == 0) return obj("code", 1, "msg", "上传失败:未收到文件");
        String sub = file.getSubmittedFileName() == null ? "" : file.getSubmittedFileName();
        String ext = sub.matches(".*\\.[A-Za-z0-9]{1,5}") ? sub.substring(sub.lastIndexOf('.')).toLowerCase() : ".jpg";
        String stored = UUID.randomUUID().toString().replace("-", "") + ext;
        try (InputStream in = file.getInputStream()) {
            Files.copy(in, uploads.resolve(stored));
        }
        file.delete();
        return ok("上传成功", "path", "upload/" + stored);
    }

    /** WebSocket /hs-api/server/{phone}. */
    private final class Ws extends WebSocketServlet {
        @Override
        public void configure(WebSocketServletFactory f) {
            f.getPolicy().setIdleTimeout(30 * 60 * 1000L);
            f.setCreator((rq, rs) -> new Sock(rq.getRequestPath().substring("/hs-api/server/".length())));
        }
    }

    /** One server's socket: JSON text frames {"behavior": ..., "token": ...}, each answered with {"behavior", "code", "msg"}. */
    private final class Sock extends WebSocketAdapter {
        final String phone;
        volatile boolean started;

        Sock(String phone) {
            this.phone = phone;
        }

        @Override
        public void onWebSocketConnect(Session s) {
            super.onWebSocketConnect(s);
            sockets.computeIfAbsent(phone, k -> ConcurrentHashMap.newKeySet()).add(this);
        }

        @Override
        public void onWebSocketClose(int code, String reason) {
            Set<Sock> set = sockets.get(phone);
            if (set != null) set.remove(this);
            super.onWebSocketClose(code, reason);
        }

        void send(String text) {
            if (isConnected()) getRemote().sendString(text, null);
        }

        void answer(String behavior, int code, String msg) {
            send(json(obj("behavior", behavior, "code", code, "msg", msg)));
        }

        @Override
        public void onWebSocketText(String text) {
            JsonObject m;
            try {
                m = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                answer("", 1, "消息格式错误");
                return;
            }
            String b = text(m, "behavior");
            synchronized (store) {
                Store.User u = store.byPhoneToken(phone, text(m, "token"));
                if (u == null) {
                    answer(b, 503, "登录过期,请重新登录");
                    return;
                }
                if (u.isServicer != 3) {
                    answer(b, 1, "您还不是服务人员");
                    return;
                }
                switch (b) {
                    case "startServer":
                        started = true;
                        answer(b, 0, "服务已连接");
                        break;
                    case "reportPosition":
                        try {
                            store.reportLocation(u, text(m, "longitude"), text(m, "latitude"));
                            answer(b, 0, "位置已上报");
                        } catch (Fail f) {
                            answer(b, f.code, f.getMessage());
                        }
                        break;
                    case "dispenseOrder":
                        int n = 0;
                        for (String content : store.openOrders(u)) {
                            send(json(ok("待抢订单", "behavior", b, "content", content)));
                            n++;
                        }
                        answer(b, 0, "共" + n + "个待抢订单");
                        break;
                    case "stopServer":
                        started = false;
                        answer(b, 0, "服务已停止");
                        getSession().close(1000, "stopServer");
                        break;
                    case "checkConnect":
                        answer(b, 0, started ? "连接正常" : "连接正常,服务未开始");
                        break;
                    default:
                        answer(b, 1, "未知操作: " + b);
                }
            }
        }
    }
}
