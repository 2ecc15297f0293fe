package hsapi;

import com.google.gson.JsonObject;

/**
 * Test code only: what happens on the stand-in's side outside the app: the operator publishes a new
 * app version, time passes for a user's claimed coupons, and the stand-in is slow to answer.
 */
public final class Operator {

    /** Runs the steps while the stand-in is busy: the calls they make are answered once they have run. */
    public static void busyDuring(int port, Runnable steps) {
        HsApi api = HsApi.start(port);
        synchronized (api.store) {
            steps.run();
        }
    }

    /** Publishes a version as the latest; the Runnable returned puts the previous one back. */
    public static Runnable publishVersion(int port, int versionCode, String versionName) {
        HsApi api = HsApi.start(port);
        synchronized (api.store) {
            JsonObject old = api.store.cat.getAsJsonObject("version").deepCopy(), v = old.deepCopy();
            v.addProperty("versionCode", versionCode);
            v.addProperty("versionName", versionName);
            api.store.cat.add("version", v);
            return () -> {
                synchronized (api.store) {
                    api.store.cat.add("version", old);
                }
            };
        }
    }

    /** Moves the validity of the user's claimed coupons the given days into the past. */
    public static void couponsClaimedDaysAgo(int port, String phone, int days) {
        HsApi api = HsApi.start(port);
        synchronized (api.store) {
            long userId = api.store.byPhone.get(phone).id;
            for (Store.Own o : api.store.owns) {
                if (o.userId == userId && o.status == 2) {
                    o.start -= days * 24L * 3600 * 1000;
                    o.end -= days * 24L * 3600 * 1000;
                }
            }
        }
    }
}
