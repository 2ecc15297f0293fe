/*
 * Keeps users, SMS codes, addresses, service and nanny orders, coupons, balance movements,
 * withdrawals, messages and top-ups in memory, and answers each route name passed to call from
 * that state and the JSON catalogue. Each handler either returns a code-0 reply or throws a Fail,
 * which call turns into {"code","msg"}; most handlers first match userId and token through auth,
 * failing with 503. Service orders move from 1 (open) to 2 (taken) to 3 (in service) to 4
 * (confirmed), or to 5 (cancelled), and every balance change goes through move, which rounds to
 * cents and records a movement. Codes and order notices leave only through the Out callbacks, and
 * callers must synchronize on the store.
 */
package hsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static hsapi.Js.*;

/**
 * State and rules of the hs-api stand-in (stubs/hs-api): users, SMS codes, addresses, orders, coupons,
 * balance movements, withdrawals, messages, server applications and duty, all kept in memory.
 * Every reply is computed from that state and the catalogue. Callers hold the lock (synchronized on this).
 */
final class Store {
    /** The outside world: the SMS gateway and the push service. */
    interface Out {
        void sms(String phone, String code);

        void push(String phone, String content);
    }

    static final class User {
        long id;
        String phone, pwd, registTime, token = "", expire = "", realName = "", birthday = "", icon = "";
        String city = "", servCity = "", idenCard = "", located = "";
        int sex, isServicer = 1, identStatus = 1, onWork = 1;
        double balance, lng, lat;
        List<Integer> details = new ArrayList<>();
        JsonObject extra; // nanny / maternity-nurse data of a server application
    }

    static final class Addr {
        long id, userId;
        String contacts, phone, province, city, district, details;
        int isDefault = 2, status = 1;
    }

    static final class Ord {
        String num, orderTime, serviceTime = "", address, contact, payTime = "", receiptTime = "", startTime = "", endTime = "";
        String evaTime = "", evaLabel = "", evaContent = "", remark = "";
        long userId, addrId;
        int detailId, orderType, amount, payStatus = 1, status = 1, payChannel;
        double money, payMoney;
        Double couponPrice, repay;
        Long ownCouponId, receiptUserId;
        Integer evaScores;
        boolean repaid;
    }

    static final class Nord {
        String num, orderTime, visaTime, amount, pre, payTime = "";
        long userId, serverId;
        int detailId, payStatus = 1, status = 1, payChannel;
        double money, payMoney;
        boolean checked;
    }

    static final class Own {
        long id, userId, start, end;
        JsonObject tpl;
        int status = 1; // 1 not yet claimed, 2 claimed, 3 used
        String useTime = "";
    }

    static final class Mov {
        long id, userId;
        double money;
        int inc; // 1 income, 2 expense
        String time, details;
        boolean serviceIncome;
    }

    static final class Mess {
        long id, userId;
        String content, time;
        int status = 1; // 1 unread, 2 read
    }

    final JsonObject cat;
    final Out out;
    final Random rnd = new SecureRandom();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, String> regCodes = new HashMap<>(), forgotCodes = new HashMap<>(), servCodes = new HashMap<>();
    final List<Addr> addrs = new ArrayList<>();
    final Map<String, Ord> ords = new LinkedHashMap<>();
    final Map<String, Nord> nords = new LinkedHashMap<>();
    final List<Own> owns = new ArrayList<>();
    final List<Mov> movs = new ArrayList<>();
    final List<Mess> messes = new ArrayList<>();
    final Map<String, JsonObject> accts = new HashMap<>(); // userId + ":" + acctType
    final Map<String, JsonObject> charges = new LinkedHashMap<>();
    long userSeq = 10000, seq;

    Store(JsonObject cat, Out out) {
        this.cat = cat;
        this.out = out;
    }

    JsonObject call(String name, Map<String, String> p) {
        try {
            switch (name) {
                case "api/sendCode": return sendCode(p, regCodes, false);
                case "api/sendForgotCode": return sendCode(p, forgotCodes, true);
                case "api/sendServCode": return sendCode(p, servCodes, true);
                case "api/register": return register(p);
                case "api/login": return login(p);
                case "api/resetPwd": return resetPwd(p);
                case "invite/links": return ok("查询成功", "invite", cat.get("invite"));
                case "invite/telephone": return ok("查询成功", "telephone", telephone(param(p, "city")));
                case "treaty/detail": return treaty(p);
                case "citymanager/orderCity": return orderCity(p);
                case "version/lastest": return ok("查询成功", "version", cat.get("version"));
                case "op/guanggw/list": return ok("查询成功", "data", cat.get("ads"));
                case "common/homeMess": return ok("查询成功", "data", cat.get("notices"));
                case "serv/list": return servList(p);
                case "serv/favours": return favours();
                case "serv/skill": return skills(p);
                case "evalabel/list": auth(p); return ok("查询成功", "data", cat.get("evaLabels"));
                case "users/refreshCity": return refreshCity(p);
                case "users/info": return ok("查询成功", "userinfo", userinfo(auth(p)));
                case "users/queryFund": return queryFund(auth(p));
                case "users/isOnLine": return isOnLine(p);
                case "users/work": return work(p);
                case "users/reportLocation": return reportLocation(auth(p), param(p, "longitude"), param(p, "latitude"));
                case "users/registServer": return registServer(p);
                case "users/servers": return servers(p);
                case "users/detail": return serverDetail(p);
                case "users/predraw": return predraw(auth(p));
                case "users/preAliAuth": return preAliAuth(auth(p));
                case "address/list": return addressList(auth(p));
                case "address/save": return addressSave(p, false);
                case "address/update": return addressSave(p, true);
                case "address/delete": return addressDelete(p);
                case "drawaccount/save": return drawAccount(p);
                case "draworder/draw": return draw(p);
                case "balance/list": return balanceList(p);
                case "chargeorder/commit": return charge(p);
                case "ord/commit": return ordCommit(p);
                case "ord/balancePay": return balancePay(p);
                case "ord/info": return ok("查询成功", "order", ordJson(visible(auth(p), ord(p))));
                case "ord/recommit": return repay(p, false);
                case "ord/repay": return repay(p, true);
                case "ord/cancel": return cancel(p);
                case "ord/confirm": return confirm(p);
                case "ord/evaorder": return evaluate(p);
                case "ord/list": return ordList(p);
                case "sord/gainOrder": return gain(p);
                case "sord/adjust": return adjust(p);
                case "sord/service": return service(p);
                case "sord/list": return sordList(p);
                case "nord/commit": return nordCommit(p);
                case "nord/balancePay": return nordBalancePay(p);
                case "nord/recommit": return nordRecommit(p);
                case "nord/list": return nordList(p);
                case "nord/detail": return nordDetail(p);
                case "nord/checkNannyOrder": return checkNanny(p);
                case "owncoupon/list": return couponList(p);
                case "owncoupon/gain": return couponGain(p);
                case "usermess/list": return messList(auth(p));
                case "usermess/readmess": return messRead(p);
                case "usermess/delete": return messDelete(p);
                case "admin/approve": return approve(param(p, "phone"));
                case "admin/signNanny": return signNanny(param(p, "orderNum"));
                case "admin/assign": return assign(param(p, "orderNum"), param(p, "phone"));
                default: return obj("code", 404, "msg", "接口不存在: " + name);
            }
        } catch (Fail f) {
            return obj("code", f.code, "msg", f.getMessage());
        }
    }

    // ---------------------------------------------------------------- helpers

    static String param(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static String need(Map<String, String> p, String k, String msg) {
        String v = param(p, k);
        if (v.isEmpty()) throw fail(msg);
        return v;
    }

    static double amount(Map<String, String> p, String k, String msg) {
        try {
            double v = Double.parseDouble(param(p, k));
            if (v > 0 && !Double.isInfinite(v)) return r2(v);
        } catch (NumberFormatException ignored) {
            // falls through to the failure
        }
        throw fail(msg);
    }

    static int integer(Map<String, String> p, String k, String msg) {
        try {
            return Integer.parseInt(param(p, k));
        } catch (NumberFormatException e) {
            throw fail(msg);
        }
    }

    /** The user whose current token was sent with its userId; else 503. */
    User auth(Map<String, String> p) {
        User u = null;
        try {
            u = users.get(Long.parseLong(param(p, "userId")));
        } catch (NumberFormatException ignored) {
            // no such user
        }
        if (u == null || u.token.isEmpty() || !u.token.equals(param(p, "token"))) throw new Fail(503, "登录过期,请重新登录");
        return u;
    }

    User server(Map<String, String> p) {
        User u = auth(p);
        if (u.isServicer != 3) throw fail("您还不是服务人员");
        return u;
    }

    String number(char prefix) {
        return prefix + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + String.format("%05d", ++seq % 100000);
    }

    String hex(int bytes) {
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, randomBytes(bytes)));
    }

    byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        rnd.nextBytes(b);
        return b;
    }

    static String digest(String algo, String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algo).digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void message(long userId, String content) {
        Mess m = new Mess();
        m.id = ++seq;
        m.userId = userId;
        m.content = content;
        m.time = now();
        messes.add(m);
    }

    /** Moves money on a user's balance and records the movement. */
    void move(User u, double amount, boolean income, String details, boolean serviceIncome) {
        if (!income && u.balance + 1e-9 < amount) throw fail("账户余额不足,当前余额" + money(u.balance) + "元");
        u.balance = r2(income ? u.balance + amount : u.balance - amount);
        Mov m = new Mov();
        m.id = ++seq;
        m.userId = u.id;
        m.money = r2(amount);
        m.inc = income ? 1 : 2;
        m.time = now();
        m.details = details;
        m.serviceIncome = serviceIncome;
        movs.add(m);
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject detail(int id) {
        for (JsonElement e : cat.getAsJsonArray("details")) {
            if (num(e.getAsJsonObject(), "detailId") == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject service(int servId) {
        for (JsonElement e : cat.getAsJsonArray("services")) {
            if (num(e.getAsJsonObject(), "servId") == servId) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject skill(int id) {
        for (JsonElement e : cat.getAsJsonArray("skills")) {
            if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject detailJson(JsonObject d) {
        JsonObject o = d.deepCopy();
        put(o, "servName", text(service(num(d, "servId")), "servName"), "detailSort", text(d, "detailSort"),
                "favourCost", text(d, "favourCost"));
        return o;
    }

    List<JsonObject> cities() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement p : cat.getAsJsonArray("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                o.addProperty("province", text(p.getAsJsonObject(), "name"));
                r.add(o);
            }
        }
        return r;
    }

    JsonObject city(String name) {
        for (JsonObject c : cities()) {
            if (!name.isEmpty() && (text(c, "name").equals(name) || text(c, "name").equals(name + "市"))) return c;
        }
        return null;
    }

    String telephone(String cityName) {
        JsonObject c = city(cityName);
        return c != null && !text(c, "telephone").isEmpty() ? text(c, "telephone") : text(cat, "telephone");
    }

    JsonObject treaty(Map<String, String> p) {
        for (JsonElement e : cat.getAsJsonArray("agreements")) {
            if (text(e.getAsJsonObject(), "flag").equals(param(p, "flag"))) return ok("查询成功", "agreement", e);
        }
        throw fail("协议不存在");
    }

    JsonObject orderCity(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement pe : cat.getAsJsonArray("provinces")) {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonElement c : pe.getAsJsonObject().getAsJsonArray("city")) {
                JsonObject co = c.getAsJsonObject();
                if (param(p, "state").isEmpty() || text(co, "state").equals(param(p, "state"))) {
                    cs.add(obj("name", text(co, "name"), "area", co.get("area")));
                }
            }
            if (!cs.isEmpty()) data.add(obj("name", text(pe.getAsJsonObject(), "name"), "city", cs));
        }
        return ok("查询成功", "data", data);
    }

    /** The geocoding web service's reply for an address: the first catalogue district or city named in it. */
    JsonObject geocode(String address) {
        String a = address == null ? "" : address;
        for (JsonObject c : cities()) {
            String hit = null;
            for (JsonElement d : c.getAsJsonArray("area")) {
                if (a.contains(d.getAsString())) hit = text(c, "province") + text(c, "name") + d.getAsString();
            }
            if (hit == null && a.contains(text(c, "name"))) hit = text(c, "province") + text(c, "name");
            if (hit != null) {
                return obj("status", "1", "info", "OK", "count", "1", "geocodes",
                        Collections.singletonList(obj("formatted_address", hit.replace("北京市北京市", "北京市"), "location", text(c, "location"))));
            }
        }
        return obj("status", "1", "info", "OK", "count", "0", "geocodes", new JsonArray());
    }

    JsonObject servList(Map<String, String> p) {
        String servId = param(p, "servId");
        TreeMap<String, JsonObject> sorted = new TreeMap<>();
        for (JsonElement e : cat.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            if (num(d, "detailStatus") == 1 && (servId.isEmpty() || text(d, "servId").equals(servId))) {
                sorted.put(String.format("%s-%05d-%05d", text(d, "servId"), num(d, "detailSort"), num(d, "detailId")), detailJson(d));
            }
        }
        JsonObject serv = servId.isEmpty() ? null : service(integer(p, "servId", "服务类别不存在"));
        if (!servId.isEmpty() && serv == null) throw fail("服务类别不存在");
        return ok("查询成功", "descImg", serv == null ? "" : text(serv, "descImg"), "data", sorted.values());
    }

    JsonObject favours() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            if (num(d, "detailStatus") == 1 && num(d, "isFavour") == 2) r.add(detailJson(d));
        }
        return ok("查询成功", "data", r);
    }

    JsonObject skills(Map<String, String> p) {
        List<JsonElement> r = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("skills")) {
            if (param(p, "detailId").isEmpty() || text(e.getAsJsonObject(), "detailId").equals(param(p, "detailId"))) r.add(e);
        }
        return ok("查询成功", "data", r);
    }

    // ---------------------------------------------------------------- accounts

    JsonObject sendCode(Map<String, String> p, Map<String, String> codes, boolean registered) {
        String phone = param(p, "phone");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (!registered && byPhone.containsKey(phone)) throw fail("该手机号已注册");
        if (registered && !byPhone.containsKey(phone)) throw fail("该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(phone, code);
        out.sms(phone, code);
        return ok("验证码已发送");
    }

    static void checkCode(Map<String, String> codes, String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw fail("验证码错误");
        codes.remove(phone);
    }

    JsonObject register(Map<String, String> p) {
        String phone = need(p, "phone", "手机号不能为空");
        String pwd = need(p, "pwd", "密码不能为空");
        if (byPhone.containsKey(phone)) throw fail("该手机号已注册");
        checkCode(regCodes, phone, param(p, "code"));
        User u = new User();
        u.id = ++userSeq;
        u.phone = phone;
        u.pwd = pwd;
        u.registTime = now();
        users.put(u.id, u);
        byPhone.put(phone, u);
        return ok("注册成功");
    }

    JsonObject login(Map<String, String> p) {
        User u = byPhone.get(param(p, "phone"));
        if (u == null || !u.pwd.equals(param(p, "pwd"))) throw fail("手机号或密码错误");
        u.token = hex(16);
        u.expire = fmt(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        return ok("登录成功", "token", u.token, "expire", u.expire, "userinfo", userinfo(u));
    }

    JsonObject resetPwd(Map<String, String> p) {
        String phone = need(p, "phone", "手机号不能为空");
        String pwd = need(p, "pwd", "密码不能为空");
        if (!pwd.equals(param(p, "pwdn"))) throw fail("两次密码不一致");
        User u = byPhone.get(phone);
        if (u == null) throw fail("该手机号未注册");
        checkCode(forgotCodes, phone, param(p, "code"));
        u.pwd = pwd;
        u.token = "";
        return ok("密码重置成功");
    }

    String acct(User u, String type) {
        JsonObject a = accts.get(u.id + ":" + type);
        return a == null ? "" : text(a, "drawAccount");
    }

    List<String> detailNames(User u) {
        List<String> r = new ArrayList<>();
        for (int id : u.details) r.add(text(detail(id), "detailName"));
        return r;
    }

    String score(User u) {
        int n = 0, sum = 0;
        for (Ord o : ords.values()) {
            if (o.receiptUserId != null && o.receiptUserId == u.id && o.evaScores != null) {
                n++;
                sum += o.evaScores;
            }
        }
        return n == 0 ? "" : String.valueOf(r2((double) sum / n));
    }

    JsonObject userinfo(User u) {
        List<String> ids = new ArrayList<>();
        for (int id : u.details) ids.add(String.valueOf(id));
        List<String> names = detailNames(u);
        return obj("userId", u.id, "phone", u.phone, "registTime", u.registTime, "realName", u.realName, "sex", u.sex,
                "birthday", u.birthday, "userIcon", u.icon, "balance", r2(u.balance), "status", 1, "isServicer", u.isServicer,
                "identStatus", u.identStatus, "detailId", ids.isEmpty() ? "" : ids.get(0), "detailName", names.isEmpty() ? "" : names.get(0),
                "score", score(u), "wechat", acct(u, "1"), "alipay", acct(u, "2"),
                "detailIds", String.join(",", ids), "detailNames", String.join(",", names));
    }

    JsonObject refreshCity(Map<String, String> p) {
        JsonObject c = city(param(p, "city"));
        if (c == null) throw fail("该城市暂未开通服务");
        User u = users.get(parseLong(param(p, "userId")));
        if (u != null && u.token.equals(param(p, "token")) && !u.token.isEmpty()) u.city = text(c, "name");
        return ok("更新成功", "cityId", num(c, "cityId"));
    }

    static long parseLong(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    JsonObject queryFund(User u) {
        double total = 0, curr = 0;
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        for (Mov m : movs) {
            if (m.userId == u.id && m.serviceIncome) {
                total += m.money;
                if (m.time.startsWith(month)) curr += m.money;
            }
        }
        return ok("查询成功", "funds", obj("total", money(total), "balance", money(u.balance), "curr", money(curr)));
    }

    User byPhoneToken(String phone, String token) {
        User u = byPhone.get(phone);
        return u == null || u.token.isEmpty() || !u.token.equals(token) ? null : u;
    }

    JsonObject isOnLine(Map<String, String> p) {
        User u = byPhoneToken(param(p, "phone"), param(p, "token"));
        if (u == null) throw new Fail(503, "登录过期,请重新登录");
        return ok("查询成功", "onLine", u.onWork == 2);
    }

    JsonObject work(Map<String, String> p) {
        User u = server(p);
        String w = param(p, "onWork");
        if (!w.equals("1") && !w.equals("2")) throw fail("上下班状态错误");
        u.onWork = Integer.parseInt(w);
        if (u.onWork == 2) {
            for (Nord n : nords.values()) {
                if (n.serverId == u.id && !n.checked && n.status == 1) out.push(u.phone, push(nordJson(n, false)));
            }
        }
        return ok(u.onWork == 2 ? "已上班" : "已下班");
    }

    JsonObject reportLocation(User u, String lng, String lat) {
        try {
            u.lng = Double.parseDouble(lng);
            u.lat = Double.parseDouble(lat);
        } catch (NumberFormatException e) {
            throw fail("坐标格式错误");
        }
        u.located = now();
        return ok("位置已上报");
    }

    JsonObject registServer(Map<String, String> p) {
        User u = auth(p);
        if (u.isServicer == 2) throw fail("您的申请正在审核中");
        if (u.isServicer == 3) throw fail("您已是服务人员");
        String realName = need(p, "realName", "请填写真实姓名");
        String sex = param(p, "sex");
        if (!sex.equals("1") && !sex.equals("2")) throw fail("请选择性别");
        String idenCard = need(p, "idenCard", "请填写身份证号");
        String servCity = need(p, "servCity", "请选择服务城市");
        List<Integer> ids = new ArrayList<>();
        boolean nanny = false;
        for (String id : need(p, "detailIds", "请选择服务项").split(",")) {
            JsonObject d = null;
            try {
                d = detail(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                // unknown detail
            }
            if (d == null) throw fail("服务项不存在");
            if (!ids.contains(num(d, "detailId"))) ids.add(num(d, "detailId"));
            nanny |= num(d, "servId") == 1;
        }
        JsonObject extra = null;
        if (nanny) {
            for (String k : new String[]{"workYears", "selfIntroduction", "idCard", "healthCard", "skillCard", "salary"}) {
                need(p, k, "保姆月嫂认证，补充资料必填");
            }
            amount(p, "salary", "薪资需为数字");
            List<String> skillNames = new ArrayList<>();
            for (String id : param(p, "skills").isEmpty() ? new String[0] : param(p, "skills").split(",")) {
                JsonObject sk = null;
                try {
                    sk = skill(Integer.parseInt(id.trim()));
                } catch (NumberFormatException ignored) {
                    // unknown skill
                }
                if (sk == null) throw fail("技能不存在");
                skillNames.add(text(sk, "skillName"));
            }
            extra = obj("userId", u.id, "workYears", param(p, "workYears"), "selfIntroduction", param(p, "selfIntroduction"),
                    "idCard", param(p, "idCard"), "healthCard", param(p, "healthCard"), "skillCard", param(p, "skillCard"),
                    "skills", param(p, "skills"), "salary", param(p, "salary"), "skillNames", String.join(",", skillNames));
        }
        checkCode(servCodes, u.phone, param(p, "code"));
        u.realName = realName;
        u.sex = Integer.parseInt(sex);
        u.idenCard = idenCard;
        if (idenCard.matches("\\d{17}[\\dXx]")) {
            u.birthday = idenCard.substring(6, 10) + "-" + idenCard.substring(10, 12) + "-" + idenCard.substring(12, 14);
        }
        u.servCity = servCity;
        u.details = ids;
        u.extra = extra;
        u.isServicer = 2;
        message(u.id, "您的服务人员申请已提交,请等待平台审核。");
        return ok("申请已提交,等待审核");
    }

    JsonObject approve(String phone) {
        User u = byPhone.get(phone);
        if (u == null) throw fail("该手机号未注册");
        if (u.isServicer != 2) throw fail("该用户没有待审核的服务人员申请");
        u.isServicer = 3;
        u.identStatus = 2;
        message(u.id, "您的服务人员申请已审核通过,上班后即可接单。");
        return ok("审核通过: " + phone);
    }

    /** The operator assigns a new order to a server (指派单), who is told by push when on duty. */
    JsonObject assign(String num, String phone) {
        Ord o = ords.get(num);
        User s = byPhone.get(phone);
        if (o == null) throw fail("订单不存在");
        if (s == null || s.isServicer != 3 || s.id == o.userId) throw fail("服务人员不存在");
        if (o.status != 1 || o.receiptUserId != null) throw fail("订单已被接单");
        o.receiptUserId = s.id;
        o.receiptTime = now();
        o.status = 2;
        message(o.userId, "您的订单" + o.num + "已由平台指派给服务人员" + s.realName + ",请保持电话畅通。");
        if (s.onWork == 2) out.push(s.phone, push(ordJson(o)));
        return ok("指派成功: " + num);
    }

    /** The payment platform's notice that a top-up was paid. No route leads here: no payment completes in the app or
     *  this stand-in; only the tests may set a top-up paid (src/test/java/hsapi). */
    JsonObject chargePaid(String chargeNum) {
        JsonObject c = charges.get(chargeNum);
        if (c == null) throw fail("充值订单不存在");
        if (!text(c, "chargeStatus").equals("1")) throw fail("充值订单已支付");
        User u = users.get(c.get("userId").getAsLong());
        double m = dbl(c, "chargeMoney") + dbl(c, "presentMoney");
        c.addProperty("chargeStatus", "2");
        move(u, m, true, "余额充值(" + chargeNum + ")", false);
        message(u.id, "充值" + money(m) + "元已到账。");
        return ok("充值已到账: " + chargeNum);
    }

    JsonObject servers(Map<String, String> p) {
        int detailId = integer(p, "detailId", "服务项不存在");
        if (parse(param(p, "preDate"), "yyyy-MM-dd") < 0) throw fail("请选择日期");
        Set<String> wanted = new TreeSet<>();
        for (String id : param(p, "skillIds").split(",")) if (!id.trim().isEmpty()) wanted.add(id.trim());
        List<JsonObject> r = new ArrayList<>();
        for (User u : users.values()) {
            if (u.isServicer != 3 || u.extra == null || !u.details.contains(detailId) || u.id == parseLong(param(p, "userId"))) continue;
            if (!new TreeSet<>(Arrays.asList(text(u.extra, "skills").split(","))).containsAll(wanted)) continue;
            r.add(obj("userId", u.id, "realName", u.realName, "userIcon", u.icon, "extra",
                    obj("workYears", text(u.extra, "workYears"), "salary", text(u.extra, "salary"), "skillNames", text(u.extra, "skillNames"))));
        }
        return ok("查询成功", "data", r);
    }

    JsonObject serverDetail(Map<String, String> p) {
        User u = users.get(parseLong(param(p, "userId")));
        if (u == null || u.isServicer != 3 || u.extra == null) throw fail("服务人员不存在");
        return ok("查询成功", "detail", obj("userId", u.id, "phone", u.phone, "realName", u.realName, "sex", u.sex,
                "birthday", u.birthday, "userIcon", u.icon, "score", score(u), "detailNames", String.join(",", detailNames(u)),
                "extra", u.extra));
    }

    // ---------------------------------------------------------------- wallet

    JsonObject predraw(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (String t : new String[]{"1", "2"}) {
            if (accts.containsKey(u.id + ":" + t)) list.add(accts.get(u.id + ":" + t));
        }
        return ok("查询成功", "balance", money(u.balance), "account", list);
    }

    JsonObject preAliAuth(User u) {
        JsonObject pay = cat.getAsJsonObject("pay");
        String info = "apiname=com.alipay.account.auth&app_id=" + text(pay, "alipayAppId") + "&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + u.id + "-" + hex(8);
        return ok("查询成功", "authInfo", info + "&sign=" + digest("SHA-256", info + text(pay, "alipayKey")));
    }

    JsonObject drawAccount(Map<String, String> p) {
        User u = auth(p);
        String type = param(p, "acctType");
        if (!type.equals("1") && !type.equals("2")) throw fail("提现账户类型错误");
        String account = need(p, "drawAccount", "提现账户不能为空");
        accts.put(u.id + ":" + type, obj("acctType", type, "drawAccount", account, "realName", param(p, "realName"), "actStatus", "1"));
        return ok("添加成功");
    }

    JsonObject draw(Map<String, String> p) {
        User u = auth(p);
        double m = amount(p, "drawMoney", "请输入正确提现金额");
        String ch = param(p, "drawChannel");
        if (!ch.equals("1") && !ch.equals("2")) throw fail("提现渠道错误");
        if (!accts.containsKey(u.id + ":" + ch)) throw fail("未添加" + (ch.equals("1") ? "微信" : "支付宝") + "提现账户");
        if (m > u.balance + 1e-9) throw fail("提现金额大于当前可提现余额");
        move(u, m, false, "提现到" + (ch.equals("1") ? "微信" : "支付宝") + "账户" + acct(u, ch), false);
        message(u.id, "您申请提现" + money(m) + "元,等待平台审核。");
        return ok("提现申请已提交,等待平台审核");
    }

    JsonObject balanceList(Map<String, String> p) {
        User u = auth(p);
        String type = param(p, "type");
        List<JsonObject> r = new ArrayList<>();
        for (int i = movs.size() - 1; i >= 0; i--) {
            Mov m = movs.get(i);
            if (m.userId == u.id && (type.equals("2") ? m.inc == 1 : !type.equals("3") || m.inc == 2)) {
                r.add(obj("balanceId", String.valueOf(m.id), "userId", String.valueOf(m.userId), "money", money(m.money),
                        "time", m.time, "incOrExp", String.valueOf(m.inc), "details", m.details));
            }
        }
        return ok("查询成功", "data", r);
    }

    /** Third-party pay data for a payment; the payment itself only completes in the pay apps, never here. */
    JsonObject payData(String num, double amount, String subject, int channel, JsonObject reply) {
        JsonObject pay = cat.getAsJsonObject("pay");
        String nonce = hex(16), ts = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + ts + hex(8);
        String sign = digest("MD5", "appid=" + text(pay, "wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + text(pay, "wxPartnerId") + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + text(pay, "wxKey"));
        JsonObject wx = obj("partnerid", text(pay, "wxPartnerId"), "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign);
        String biz = "{\"out_trade_no\":\"" + num + "\",\"total_amount\":\"" + String.format("%.2f", amount) + "\",\"subject\":\""
                + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String ali = "app_id=" + text(pay, "alipayAppId") + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(now()) + "&version=1.0";
        ali += "&sign=" + digest("SHA-256", ali + text(pay, "alipayKey"));
        JsonObject wxpay = wx.deepCopy();
        put(wxpay, "appid", text(pay, "wxAppId"), "packageValue", "Sign=WXPay");
        return put(reply, "payChannel", channel, "data", channel == 1 ? wx : channel == 2 ? ali : "", "wxpay", wxpay, "alipay", ali);
    }

    static String enc(String v) {
        try {
            return java.net.URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static int channel(Map<String, String> p) {
        String c = param(p, "payChannel");
        if (!c.equals("1") && !c.equals("2") && !c.equals("3")) throw fail("请选择支付方式");
        return Integer.parseInt(c);
    }

    JsonObject charge(Map<String, String> p) {
        User u = auth(p);
        double m = amount(p, "chargeMoney", "请输入正确充值金额");
        String ch = param(p, "chargeChannel");
        if (!ch.equals("1") && !ch.equals("2")) throw fail("请选择充值方式");
        JsonObject c = obj("chargeNum", number('C'), "userId", u.id, "chargeTime", now(), "chargeMoney", money(m),
                "chargeChannel", ch, "presentMoney", "0.0", "chargeStatus", "1");
        charges.put(text(c, "chargeNum"), c);
        JsonObject r = payData(text(c, "chargeNum"), m, "余额充值", Integer.parseInt(ch), ok("充值订单已创建,请完成支付", "charge", c));
        r.addProperty("chargeChannel", Integer.parseInt(ch));
        return r;
    }

    // ---------------------------------------------------------------- addresses

    List<Addr> addresses(User u) {
        List<Addr> r = new ArrayList<>();
        for (Addr a : addrs) if (a.userId == u.id && a.status == 1) r.add(a);
        return r;
    }

    JsonObject addressList(User u) {
        List<JsonObject> r = new ArrayList<>();
        for (Addr a : addresses(u)) {
            r.add(obj("addrId", a.id, "userId", a.userId, "contacts", a.contacts, "phone", a.phone, "province", a.province,
                    "city", a.city, "district", a.district, "details", a.details, "isDefault", a.isDefault, "addrStatus", a.status));
        }
        return ok("查询成功", "data", r);
    }

    Addr address(User u, String id) {
        for (Addr a : addresses(u)) if (String.valueOf(a.id).equals(id)) return a;
        throw fail("地址不存在");
    }

    JsonObject addressSave(Map<String, String> p, boolean update) {
        User u = auth(p);
        Addr a = update ? address(u, param(p, "addrId")) : new Addr();
        String contacts = need(p, "contacts", "联系人不能为空"), phone = need(p, "phone", "联系电话不能为空");
        String province = need(p, "province", "省份不能为空"), city = need(p, "city", "城市不能为空");
        String details = need(p, "details", "详细地址不能为空");
        a.contacts = contacts;
        a.phone = phone;
        a.province = province;
        a.city = city;
        a.district = param(p, "district");
        a.details = details;
        if (!update) {
            a.id = ++seq;
            a.userId = u.id;
            addrs.add(a);
        }
        if (param(p, "isDefault").equals("1") || addresses(u).size() == 1) {
            for (Addr o : addresses(u)) o.isDefault = 2;
            a.isDefault = 1;
        } else if (a.isDefault == 1) {
            a.isDefault = 2;
            defaultAddress(u);
        }
        return ok(update ? "地址修改成功" : "地址新增成功", "addrId", a.id);
    }

    /** Keeps one default address: the newest one when none is. */
    void defaultAddress(User u) {
        List<Addr> list = addresses(u);
        for (Addr a : list) if (a.isDefault == 1) return;
        if (!list.isEmpty()) list.get(list.size() - 1).isDefault = 1;
    }

    JsonObject addressDelete(Map<String, String> p) {
        User u = auth(p);
        Addr a = address(u, param(p, "addrId"));
        a.status = 2;
        a.isDefault = 2;
        defaultAddress(u);
        return ok("地址删除成功");
    }

    // ---------------------------------------------------------------- service orders

    Ord ord(Map<String, String> p) {
        Ord o = ords.get(param(p, "orderNum"));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    Ord mine(User u, Map<String, String> p) {
        Ord o = ord(p);
        if (o.userId != u.id) throw fail("订单不存在");
        return o;
    }

    Ord taken(User u, Map<String, String> p) {
        Ord o = ord(p);
        if (o.receiptUserId == null || o.receiptUserId != u.id) throw fail("该订单不是您的服务单");
        return o;
    }

    Ord visible(User u, Ord o) {
        boolean hall = u.isServicer == 3 && o.status == 1;
        if (o.userId != u.id && (o.receiptUserId == null || o.receiptUserId != u.id) && !hall) throw fail("无权查看该订单");
        return o;
    }

    JsonObject ordJson(Ord o) {
        User c = users.get(o.userId);
        User r = o.receiptUserId == null ? null : users.get(o.receiptUserId);
        JsonObject d = detail(o.detailId);
        return obj("orderNum", o.num, "userId", o.userId, "username", c.phone, "realName", c.realName.isEmpty() ? o.contact : c.realName,
                "userIcon", c.icon, "orderTime", o.orderTime, "detailId", o.detailId, "servName", text(service(num(d, "servId")), "servName"),
                "detailName", text(d, "detailName"), "servUnit", text(d, "standardUnit"), "orderType", o.orderType, "orderMoney", o.money,
                "servAmount", String.valueOf(o.amount), "ownCouponId", o.ownCouponId, "couponPrice", o.couponPrice == null ? "" : money(o.couponPrice),
                "payStatus", o.payStatus, "payMoney", money(o.payMoney), "payTime", o.payTime, "serviceTime", o.serviceTime,
                "addrId", o.addrId, "servAddress", o.address, "receiptTime", o.receiptTime, "receiptUserId", o.receiptUserId,
                "receiptUserRealName", r == null ? "" : r.realName, "receiptUserPhone", r == null ? "" : r.phone,
                "receiptUserIcon", r == null ? "" : r.icon, "startTime", o.startTime, "endTime", o.endTime, "orderStatus", o.status,
                "evaScores", o.evaScores, "evaTime", o.evaTime, "evaLabel", o.evaLabel, "evaContent", o.evaContent,
                "repayMoney", o.repay == null ? "" : money(o.repay), "remark", o.remark);
    }

    static final List<String> PUSH_REQUIRED = Arrays.asList("orderNum", "userId", "username", "realName", "orderTime", "detailId",
            "servName", "detailName", "servUnit", "orderType", "orderMoney", "servAmount", "payStatus", "addrId", "servAddress", "orderStatus");
    static final List<String> PUSH_OPTIONAL_N = Arrays.asList("thdOrderNum", "agreementStart", "agreementEnd");

    /** The push content: the order object with its absent optional values left out, not sent as "". */
    static String push(JsonObject order) {
        boolean nanny = text(order, "orderNum").startsWith("N");
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : order.entrySet()) {
            boolean required = nanny ? !PUSH_OPTIONAL_N.contains(e.getKey()) : PUSH_REQUIRED.contains(e.getKey());
            if (required || !e.getValue().isJsonPrimitive() || !e.getValue().getAsString().isEmpty()) o.add(e.getKey(), e.getValue());
        }
        return json(o);
    }

    JsonObject ordCommit(Map<String, String> p) {
        User u = auth(p);
        JsonObject d = detail(integer(p, "detailId", "服务项不存在"));
        if (d == null || num(d, "detailStatus") != 1 || num(d, "servId") == 1) throw fail("服务项不存在");
        Addr a = address(u, param(p, "addrId"));
        int amount = integer(p, "servAmount", "请输入正确的服务数量");
        if (amount <= 0) throw fail("请输入正确的服务数量");
        String type = param(p, "orderType");
        if (!type.equals("1") && !type.equals("2")) throw fail("订单类型错误");
        String serviceTime = "";
        if (type.equals("1")) {
            long t = parse(param(p, "serviceTime"), DATE, "yyyy-MM-dd HH:mm");
            if (t < 0) throw fail("预约单请选择服务时间");
            serviceTime = fmt(t);
        }
        int channel = channel(p);
        boolean favour = param(p, "isFavour").equals("2");
        if (favour && num(d, "isFavour") != 2) throw fail("该服务暂无优惠价");
        double money = r2(amount * dbl(d, favour ? "favourCost" : "cost"));
        Own own = null;
        if (!param(p, "ownCouponId").isEmpty()) {
            own = ownCoupon(u, param(p, "ownCouponId"));
            JsonObject t = own.tpl;
            long now = System.currentTimeMillis();
            if (own.status == 1) throw fail("该优惠券还未领取");
            if (own.status == 3) throw fail("该优惠券已使用");
            if (text(t, "detailId").isEmpty() ? num(t, "servId") != num(d, "servId") : num(t, "detailId") != num(d, "detailId")) {
                throw fail("该优惠券非当前服务类目");
            }
            if (now < own.start || now > own.end) throw fail("该优惠券未在使用期限内");
            if (money < dbl(t, "minimumConsum")) throw fail("订单金额未达到优惠券最低消费" + text(t, "minimumConsum") + "元");
        }
        Ord o = new Ord();
        o.num = number('S');
        o.userId = u.id;
        o.orderTime = now();
        o.detailId = num(d, "detailId");
        o.orderType = Integer.parseInt(type);
        o.serviceTime = serviceTime;
        o.amount = amount;
        o.money = money;
        o.payMoney = money;
        if (own != null) {
            own.status = 3;
            own.useTime = o.orderTime;
            o.ownCouponId = own.id;
            o.couponPrice = dbl(own.tpl, "couponMoney");
            o.payMoney = r2(Math.max(money - o.couponPrice, 0));
        }
        o.payChannel = channel;
        o.addrId = a.id;
        o.contact = a.contacts;
        o.address = a.province + a.city + a.district + a.details;
        o.remark = param(p, "remark");
        ords.put(o.num, o);
        String content = push(ordJson(o));
        for (User s : users.values()) {
            if (s.isServicer == 3 && s.onWork == 2 && s.id != u.id) out.push(s.phone, content);
        }
        return payData(o.num, o.payMoney, text(d, "detailName"), channel, ok("下单成功", "order", ordJson(o)));
    }

    /** Wallet pay of a service order (its price or its difference) or, for an N... number, of a nanny order. */
    JsonObject balancePay(Map<String, String> p) {
        if (param(p, "orderNum").startsWith("N")) return nordBalancePay(p);
        User u = auth(p);
        Ord o = mine(u, p);
        if (o.status == 5) throw fail("订单已取消");
        if (o.payStatus == 4) {
            move(u, o.repay, false, "订单补差价(" + o.num + ")", false);
            o.repaid = true;
            message(u.id, "订单" + o.num + "补差价" + money(o.repay) + "元已支付。");
        } else if (o.payStatus == 1) {
            move(u, o.payMoney, false, "订单支付(" + o.num + ")", false);
            o.payTime = now();
            message(u.id, "订单" + o.num + "已支付" + money(o.payMoney) + "元。");
        } else {
            throw fail("订单已支付");
        }
        o.payStatus = 2;
        o.payChannel = 3;
        return ok("支付成功", "order", ordJson(o));
    }

    JsonObject repay(Map<String, String> p, boolean difference) {
        User u = auth(p);
        Ord o = mine(u, p);
        int channel = channel(p);
        if (o.status == 5) throw fail("订单已取消");
        if (difference ? o.payStatus != 4 : o.payStatus != 1) throw fail(difference ? "该订单无需补差价" : "订单已支付");
        if (!difference) o.payChannel = channel;
        return payData(o.num, difference ? o.repay : o.payMoney, text(detail(o.detailId), "detailName"), channel,
                ok("请完成支付", "order", ordJson(o)));
    }

    JsonObject cancel(Map<String, String> p) {
        User u = auth(p);
        Ord o = mine(u, p);
        if (o.status != 1) throw fail(o.status == 5 ? "订单已取消" : "订单已被接单,无法取消");
        o.status = 5;
        if (o.payStatus == 2) {
            double fee = r2(o.payMoney * cat.get("cancelFeeRate").getAsDouble());
            move(u, o.payMoney - fee, true, "订单取消退款(" + o.num + "),扣除手续费" + money(fee) + "元", false);
            message(u.id, "订单" + o.num + "已取消,扣除手续费" + money(fee) + "元,退款" + money(o.payMoney - fee) + "元已退回余额。");
        } else {
            message(u.id, "订单" + o.num + "已取消。");
        }
        return ok("取消成功", "order", ordJson(o));
    }

    JsonObject confirm(Map<String, String> p) {
        User u = auth(p);
        Ord o = mine(u, p);
        if (o.status != 3 || o.endTime.isEmpty()) throw fail("服务尚未结束");
        o.status = 4;
        User s = users.get(o.receiptUserId);
        double income = o.payMoney + (o.repaid ? o.repay : 0);
        move(s, income, true, "服务收入(" + o.num + ")", true);
        message(s.id, "订单" + o.num + "雇主已确认完成,服务收入" + money(income) + "元已入账。");
        return ok("确认成功", "order", ordJson(o));
    }

    JsonObject evaluate(Map<String, String> p) {
        User u = auth(p);
        Ord o = mine(u, p);
        if (o.status != 4) throw fail("订单未完成,不能评价");
        if (!o.evaTime.isEmpty()) throw fail("订单已评价");
        int score = integer(p, "evaScores", "评分错误");
        if (score < 0 || score > 5) throw fail("评分错误");
        List<String> known = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("evaLabels")) known.add(text(e.getAsJsonObject(), "content"));
        for (String l : param(p, "evaLabel").split(",")) {
            if (!l.isEmpty() && !known.contains(l)) throw fail("评价标签不存在: " + l);
        }
        o.evaScores = score;
        o.evaLabel = param(p, "evaLabel");
        o.evaContent = param(p, "evaContent");
        o.evaTime = now();
        return ok("评价成功");
    }

    JsonObject ordList(Map<String, String> p) {
        User u = auth(p);
        String f = param(p, "orderStatus");
        List<JsonObject> r = new ArrayList<>();
        for (Ord o : ords.values()) {
            boolean open = o.status <= 3;
            if (o.userId == u.id && (f.equals("1") ? open && o.payStatus != 2 : f.equals("2") ? open && o.payStatus == 2
                    : f.equals("3") ? o.status == 4 : !f.equals("4") || o.status == 5)) {
                r.add(0, ordJson(o));
            }
        }
        return ok("查询成功", "data", r);
    }

    JsonObject gain(Map<String, String> p) {
        User u = server(p);
        Ord o = ord(p);
        if (o.status == 5) throw fail("订单已取消");
        if (o.receiptUserId != null || o.status != 1) throw fail("订单已被抢");
        if (o.userId == u.id) throw fail("不能抢自己的订单");
        o.receiptUserId = u.id;
        o.receiptTime = now();
        o.status = 2;
        message(o.userId, "您的订单" + o.num + "已由服务人员" + u.realName + "接单,请保持电话畅通。");
        return ok("抢单成功", "order", ordJson(o));
    }

    JsonObject adjust(Map<String, String> p) {
        User u = server(p);
        Ord o = taken(u, p);
        if (o.status != 2) throw fail("服务已开始,不能调价");
        if (o.repay != null) throw fail("订单已调价");
        if (o.payStatus != 2) throw fail("订单未支付,不能调价");
        o.repay = amount(p, "repayMoney", "调整金额需为正数");
        o.payStatus = 4;
        message(o.userId, "订单" + o.num + "服务人员调整价格,需补差价" + money(o.repay) + "元。");
        return ok("调价成功", "order", ordJson(o));
    }

    JsonObject service(Map<String, String> p) {
        User u = server(p);
        Ord o = taken(u, p);
        String type = param(p, "type");
        if (type.equals("1")) {
            if (o.status != 2) throw fail("订单状态不能开始服务");
            if (o.payStatus != 2) throw fail(o.payStatus == 4 ? "雇主尚未补差价" : "雇主尚未支付");
            o.status = 3;
            o.startTime = now();
            message(o.userId, "订单" + o.num + "服务人员已开始服务。");
            return ok("服务已开始", "order", ordJson(o));
        }
        if (!type.equals("2")) throw fail("操作类型错误");
        if (o.status != 3 || !o.endTime.isEmpty()) throw fail("订单状态不能结束服务");
        o.endTime = now();
        message(o.userId, "订单" + o.num + "服务已结束,请确认服务完成。");
        return ok("服务已结束", "order", ordJson(o));
    }

    JsonObject sordList(Map<String, String> p) {
        User u = server(p);
        int status = integer(p, "orderStatus", "订单状态错误") + 1;
        List<JsonObject> r = new ArrayList<>();
        for (Ord o : ords.values()) {
            if (o.receiptUserId != null && o.receiptUserId == u.id && o.status == status) r.add(0, ordJson(o));
        }
        return ok("查询成功", "data", r);
    }

    /** Hall orders a server may still grab, as push contents. */
    List<String> openOrders(User s) {
        List<String> r = new ArrayList<>();
        for (Ord o : ords.values()) if (o.status == 1 && o.receiptUserId == null && o.userId != s.id) r.add(push(ordJson(o)));
        return r;
    }

    // ---------------------------------------------------------------- nanny orders

    Nord nord(User u, Map<String, String> p, boolean serverToo) {
        Nord n = nords.get(param(p, "orderNum"));
        if (n == null || (n.userId != u.id && !(serverToo && n.serverId == u.id))) throw fail("订单不存在");
        return n;
    }

    JsonObject nordJson(Nord n, boolean detail) {
        User c = users.get(n.userId), s = users.get(n.serverId);
        JsonObject o = obj("orderNum", n.num, "userId", n.userId, "orderTime", n.orderTime, "serverId", n.serverId, "detailId", n.detailId,
                "orderMoney", n.money, "payStatus", n.payStatus, "payMoney", n.payMoney, "payTime", n.payTime, "payChannel", n.payChannel,
                "thdOrderNum", "", "serviceAmount", n.amount, "preAmount", n.pre, "visaTime", n.visaTime, "agreementStart", "",
                "agreementEnd", "", "orderStatus", n.status, "realName", c.realName, "servRealName", s.realName,
                "detailName", text(detail(n.detailId), "detailName"));
        if (detail) {
            List<String> imgs = new ArrayList<>();
            for (String k : new String[]{"healthCard", "skillCard"}) if (!text(s.extra, k).isEmpty()) imgs.add(text(s.extra, k));
            put(o, "servPhone", s.phone, "servUserIcon", s.icon, "extraImgs", imgs);
        }
        return o;
    }

    JsonObject nordCommit(Map<String, String> p) {
        User u = auth(p);
        JsonObject d = detail(integer(p, "detailId", "服务项不存在"));
        if (d == null || num(d, "servId") != 1) throw fail("服务项不存在");
        User srv = users.get(parseLong(param(p, "serverId")));
        if (srv == null || srv.isServicer != 3 || srv.extra == null || !srv.details.contains(num(d, "detailId"))) throw fail("服务人员不存在");
        if (srv.id == u.id) throw fail("不能预约自己");
        double amount = amount(p, "serviceAmount", "请输入正确的服务时长");
        long visa = parse(param(p, "visaTime"), DATE);
        if (visa < 0) throw fail("请选择面签时间");
        Nord n = new Nord();
        n.num = number('N');
        n.userId = u.id;
        n.serverId = srv.id;
        n.orderTime = now();
        n.detailId = num(d, "detailId");
        n.amount = param(p, "serviceAmount");
        n.money = r2(amount * dbl(srv.extra, "salary"));
        n.pre = money(dbl(d, "cost"));
        n.payMoney = r2(dbl(d, "cost"));
        n.visaTime = fmt(visa);
        n.payChannel = channel(p);
        nords.put(n.num, n);
        if (srv.onWork == 2) out.push(srv.phone, push(nordJson(n, false)));
        return payData(n.num, n.payMoney, text(d, "detailName") + "面签定金", n.payChannel, ok("下单成功", "nannyOrder", nordJson(n, false)));
    }

    JsonObject nordBalancePay(Map<String, String> p) {
        User u = auth(p);
        Nord n = nord(u, p, false);
        if (n.status != 1) throw fail("订单已取消");
        if (n.payStatus == 2) throw fail("订单已支付");
        move(u, n.payMoney, false, "保姆订单定金(" + n.num + ")", false);
        n.payStatus = 2;
        n.payChannel = 3;
        n.payTime = now();
        message(u.id, "保姆订单" + n.num + "定金" + money(n.payMoney) + "元已支付,客服将联系您安排面签。");
        JsonObject o = nordJson(n, false);
        return ok("支付成功", "nannyOrder", o, "order", o);
    }

    JsonObject nordRecommit(Map<String, String> p) {
        User u = auth(p);
        Nord n = nord(u, p, false);
        int channel = channel(p);
        if (n.status != 1) throw fail("订单已取消");
        if (n.payStatus == 2) throw fail("订单已支付");
        n.payChannel = channel;
        return payData(n.num, n.payMoney, text(detail(n.detailId), "detailName") + "面签定金", channel,
                ok("请完成支付", "nannyOrder", nordJson(n, false)));
    }

    JsonObject nordList(Map<String, String> p) {
        User u = auth(p);
        String f = param(p, "orderStatus");
        List<JsonObject> r = new ArrayList<>();
        for (Nord n : nords.values()) {
            boolean in = f.equals("1") || f.equals("2") ? String.valueOf(n.status).equals(f) : !f.equals("3") || n.status > 2;
            if (n.userId == u.id && in) r.add(0, nordJson(n, false));
        }
        return ok("查询成功", "data", r);
    }

    JsonObject nordDetail(Map<String, String> p) {
        User u = auth(p);
        return ok("查询成功", "nannyOrder", nordJson(nord(u, p, true), true));
    }

    /** Operator action: the customer and the server signed the nanny contract at the interview. */
    JsonObject signNanny(String orderNum) {
        Nord n = nords.get(orderNum);
        if (n == null) throw fail("订单不存在");
        if (n.status != 1) throw fail("订单不是待签约状态");
        if (n.payStatus != 2) throw fail("面签定金未支付");
        n.status = 2;
        message(n.userId, "保姆订单" + n.num + "已签约。");
        return ok("已签约: " + orderNum);
    }

    JsonObject checkNanny(Map<String, String> p) {
        User u = auth(p);
        Nord n = nords.get(param(p, "orderNum"));
        if (n == null || n.serverId != u.id) throw fail("订单不存在");
        n.checked = true;
        return ok("已查看");
    }

    // ---------------------------------------------------------------- coupons

    /** Each template is issued once to each user as an own coupon, first not yet claimed. */
    List<Own> coupons(User u) {
        List<Own> r = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("coupons")) {
            Own found = null;
            for (Own o : owns) if (o.userId == u.id && o.tpl == e) found = o;
            if (found == null) {
                found = new Own();
                found.id = ++seq;
                found.userId = u.id;
                found.tpl = e.getAsJsonObject();
                owns.add(found);
            }
            r.add(found);
        }
        return r;
    }

    Own ownCoupon(User u, String id) {
        for (Own o : coupons(u)) if (String.valueOf(o.id).equals(id)) return o;
        throw fail("优惠券不存在");
    }

    JsonObject couponList(Map<String, String> p) {
        User u = auth(p);
        int want = integer(p, "ownStatus", "优惠券状态错误");
        List<JsonObject> r = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Own o : coupons(u)) {
            // list filter: 1 usable (claimed, unused; the app checks the dates on pick), 2 to claim, 3 used
            if (want == 1 ? o.status != 2 : want == 2 ? o.status != 1 : o.status != 3) continue;
            JsonObject t = o.tpl;
            long start = o.status == 1 ? now : o.start, end = o.status == 1 ? now + days(t) : o.end;
            JsonObject d = text(t, "detailId").isEmpty() ? null : detail(num(t, "detailId"));
            r.add(obj("couponId", num(t, "couponId"), "couponName", text(t, "couponName"), "describe", text(t, "describe"),
                    "servId", num(t, "servId"), "servName", text(service(num(t, "servId")), "servName"), "detailId", text(t, "detailId"),
                    "detailName", text(d, "detailName"), "valiDay", num(t, "valiDay"), "couponMoney", text(t, "couponMoney"),
                    "minimumConsum", text(t, "minimumConsum"), "ownCouponId", String.valueOf(o.id), "validStart", fmt(start),
                    "validEnd", fmt(end), "ownStatus", o.status, "useTime", o.useTime));
        }
        return ok("查询成功", "data", r);
    }

    static long days(JsonObject t) {
        return num(t, "valiDay") * 24L * 3600 * 1000;
    }

    JsonObject couponGain(Map<String, String> p) {
        User u = auth(p);
        Own o = ownCoupon(u, param(p, "ownCouponId"));
        if (o.status != 1) throw fail("该优惠券已领取");
        o.status = 2;
        o.start = System.currentTimeMillis();
        o.end = o.start + days(o.tpl);
        return ok("优惠券领取成功");
    }

    // ---------------------------------------------------------------- messages

    JsonObject messList(User u) {
        List<JsonObject> r = new ArrayList<>();
        for (int i = messes.size() - 1; i >= 0; i--) {
            Mess m = messes.get(i);
            if (m.userId == u.id) {
                r.add(obj("umessId", String.valueOf(m.id), "userId", String.valueOf(m.userId), "umessContent", m.content,
                        "status", String.valueOf(m.status), "messTime", m.time));
            }
        }
        return ok("查询成功", "data", r);
    }

    List<Mess> myMessages(User u, String ids) {
        List<Mess> r = new ArrayList<>();
        for (String id : ids.split(",")) {
            Mess found = null;
            for (Mess m : messes) if (m.userId == u.id && String.valueOf(m.id).equals(id.trim())) found = m;
            if (found == null) throw fail("消息不存在");
            r.add(found);
        }
        return r;
    }

    JsonObject messRead(Map<String, String> p) {
        User u = auth(p);
        for (Mess m : myMessages(u, param(p, "umessId"))) m.status = 2;
        return ok("已读");
    }

    JsonObject messDelete(Map<String, String> p) {
        User u = auth(p);
        messes.removeAll(myMessages(u, need(p, "umessId", "请选择要删除消息")));
        return ok("删除成功");
    }
}
