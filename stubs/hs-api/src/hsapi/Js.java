package hsapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/** JSON and date helpers of the hs-api stand-in (stubs/hs-api): replies are built as Gson trees. */
final class Js {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Js() {
    }

    /** A failed call: {"code": code, "msg": msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    /** An object from key, value pairs; a null value becomes "" (the app reads absent values as ""). */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonObject ok(String msg, Object... kv) {
        return put(obj("code", 0, "msg", msg), kv);
    }

    static JsonElement el(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A member as text, "" when absent or null. */
    static String text(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    static double dbl(JsonObject o, String k) {
        String s = text(o, k);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static String json(JsonElement e) {
        return GSON.toJson(e);
    }

    /** Money: rounded to cents; as text it reads back with parseDouble. */
    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.valueOf(r2(v));
    }

    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    static String fmt(long millis) {
        return new SimpleDateFormat(DATE).format(new Date(millis));
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    /** Parses a date in one of the given patterns; -1 when none fits. */
    static long parse(String s, String... patterns) {
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(s).getTime();
            } catch (Exception ignored) {
                // try the next pattern
            }
        }
        return -1;
    }
}
