package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.json.JSONObject;

/**
 * Shared steps of the customer's order, wallet and message tests: the stand-in called over HTTP as
 * the other side (a server, the operator, the payment platform) would, and the "mine" tab.
 */
public abstract class CustomerJobs extends JobTest {

    /** A call to the stand-in that must succeed. */
    protected static JSONObject api(String path, String... kv) {
        return ok(post(path, kv));
    }

    /** The fields followed by the signed-in user's userId and token. */
    protected static String[] me(String... kv) {
        return with(new String[]{"userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue()}, kv);
    }

    protected static String[] with(String[] who, String... kv) {
        String[] r = java.util.Arrays.copyOf(who, who.length + kv.length);
        System.arraycopy(kv, 0, r, who.length, kv.length);
        return r;
    }

    /** MainActivity on its "mine" tab, with the row tapped. */
    protected static MainActivity mine(int row) {
        MainActivity main = start(new Intent(app(), MainActivity.class).putExtra("currItem", 2), MainActivity.class);
        main.findViewById(row).performClick();
        return main;
    }

    /** The next activity once one of that type has been started. */
    protected static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && type.getName().equals(i.getComponent().getClassName());
        });
        return next(from, type);
    }

    /** Waits for the list to hold n rows and taps row i. */
    protected static void tapRow(ListView list, int n, int i) {
        waitForRows(n + " rows", list, n);
        shadowOf(list).performItemClick(i);
    }

    /** The view of the pager's page i, once it is the page shown. */
    protected static View page(Activity a, int pager, int i) {
        ((ViewPager) a.findViewById(pager)).setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i).getView();
    }

    /** The content of the pop-up window shown last. */
    protected static View popup() {
        PopupWindow w = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue("a pop-up is showing", w != null && w.isShowing());
        return w.getContentView();
    }
}
