package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.LoadingActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends JobTest {

    @Test
    public void splashKeepsTheInviteAndOpensTheThreeTabs() {
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor("the invite links", () -> !AppSP.invite_links.getValue().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        MainActivity main = next(loading, MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        String tabs = screen(main.findViewById(R.id.tab));
        assertTrue(tabs, tabs.contains("首页") && tabs.contains("抢单") && tabs.contains("我的"));
        assertFalse(AppSP.invite_title.getValue().isEmpty());
    }
}
