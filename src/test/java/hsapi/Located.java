package hsapi;

/**
 * Test code only: where the stand-in last has a server (users/reportLocation), which no endpoint
 * answers; the tests of the app's location reports read it here.
 */
public final class Located {

    /** "longitude,latitude" of the phone's user, or null before any report. */
    public static String of(int port, String phone) {
        HsApi api = HsApi.start(port);
        synchronized (api.store) {
            Store.User u = api.store.byPhone.get(phone);
            return u == null || u.located.isEmpty() ? null : u.lng + "," + u.lat;
        }
    }
}
