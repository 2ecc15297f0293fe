/*
 * Launches the app as its launcher would and prints what the screens show instead of asserting on
 * them. It prints the splash screen, then lets three seconds of main-looper time pass. Once the
 * discount grid has rows it prints the home page and tab bar, plus the first line of a dialog if
 * one is showing.
 */
package com.BrisaTor.BrisaTor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.LoadingActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.view.DiscountGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The program's start (README): the app from its launcher, under Robolectric, against stubs/hs-api
 * through the proxy setting; prints what the screen shows. Run it with `mvn test -Dtest=StartApp`.
 */
public class StartApp extends JobTest {

    @Test
    public void start() {
        // The package manager's launch intent picks the activity the manifest declares for the
        // launcher. Its short class name heads the first printout.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        print("启动页 " + launcher.getComponent().getShortClassName(), loading);
        // Idling the main looper for three seconds lets the splash move on, so that next can find
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        MainActivity main = next(loading, MainActivity.class);
        DiscountGridView discounts = main.findViewById(R.id.home_discount);
        // Printing waits until the discount grid's adapter has rows, because the home services
        // arrive after the activity is set up.
        waitFor("the home screen's services", () -> {
            ListAdapter adapter = discounts.getAdapter();
            return adapter != null && adapter.getCount() > 0;
        });
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The current page's fragment is looked up by the "android:switcher:<pager id>:<item>" tag
        // form that FragmentPagerAdapter gives its fragments.
        View page = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem()).getView();
        System.out.println("==== 首页 ====\n" + screen(page) + screen(main.findViewById(R.id.tab)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Only the first line of the dialog's screen text is printed.
            System.out.println("---- 对话框 ----\n" + screen(dialog.getWindow().getDecorView()).split("\n")[0]);
        }
    }

    private static void print(String title, Activity activity) {
        // Prints a titled dump of everything under the activity's window.
        System.out.println("==== " + title + " ====\n" + screen(activity.getWindow().getDecorView()));
    }
}
