/*
 * Checks the splash screen and the three-tab home screen. The splash stores invite data and then
 * opens MainActivity. Backing out of the splash starts nothing later, and tab taps and pager moves
 * stay in step. The checked tab is found by its title colour.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.LoadingActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends JobTest {

    @Test
    public void splashKeepsTheInviteAndOpensTheThreeTabs() {
        LoadingActivity loading = start(LoadingActivity.class);
        // Waiting for the invite links first means the three idle seconds start only after the
        // answer has been stored in AppSP.
        waitFor("the invite links", () -> !AppSP.invite_links.getValue().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        MainActivity main = next(loading, MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Exactly three pages, opening on page 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        String tabs = screen(main.findViewById(R.id.tab));
        assertTrue(tabs, tabs.contains("首页") && tabs.contains("抢单") && tabs.contains("我的"));
        assertFalse(AppSP.invite_title.getValue().isEmpty());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // Back is pressed and the activity is taken through pause, stop and destroy before the
        // looper runs. Any start it had queued must therefore be dropped for no next activity to
        // be recorded.
        loading.get().onBackPressed();
        loading.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(loading.get()).getNextStartedActivity());
    }

    @Test
    public void aTabTapTurnsThePagerAndAPageChangeChecksItsTab() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The tab widget's first child is the bar with one view per tab. Child 2 is 我的, and pager
        // item 1 matches 抢单.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("我的", checkedTab(bar));
        // A page change made in code, not by a tap, must still move the checked tab.
        pager.setCurrentItem(1);
        assertEquals("抢单", checkedTab(bar));
    }

    /** The titles of the tabs in the checked colour MainActivity gives them. */
    private static String checkedTab(ViewGroup bar) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab view holds, in its first child, the title at index 1; a tab laid out
            // otherwise fails this cast.
            TextView title = (TextView) ((ViewGroup) ((ViewGroup) bar.getChildAt(i)).getChildAt(0)).getChildAt(1);
            // Every title in this exact colour is joined. Two checked tabs give both names and
            // none gives an empty string, and either fails the tests' equality checks.
            if (title.getCurrentTextColor() == 0xFFFF6694) {
                sb.append(title.getText());
            }
        }
        return sb.toString();
    }
}
