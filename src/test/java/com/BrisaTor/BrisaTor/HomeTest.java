/*
 * Tests the home tab of MainActivity against the hs-api server, with the AMap location client
 * replaced by a shadow that reports one fixed city. Granting the location permissions lets the app
 * locate itself. The located city then drives the city sent to the server and the discounts, ads
 * and notices shown. One test denies the permission and expects an explanatory dialog and an
 * unchanged city label. Another publishes a newer version on the server, expects the update
 * dialog, and withdraws that version afterwards.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import hsapi.Operator;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The home tab: the city from the location, the discounts, the ads, the notices and the update check. */
@Config(shadows = HomeTest.ShadowLocationClient.class)
public class HomeTest extends JobTest {

    /**
     * Test-only stand-in for the device's positioning: under Robolectric the AMap SDK finds no location
     * (it has no device or network positioning here). A started client answers, a second later, one fix
     * in 深圳市.
     */
    @Implements(AMapLocationClient.class)
    public static class ShadowLocationClient {
        /**
         * setLocationListener must run before the fix is delivered, because the delayed post calls
         * this listener.
         */
        private AMapLocationListener listener;

        /**
         * The empty constructor keeps the SDK's own constructor from running.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setLocationOption(AMapLocationClientOption option) {
        }

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void startLocation() {
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(22.543099);
            fix.setLongitude(114.057868);
            fix.setProvince("广东省");
            fix.setCity("深圳市");
            fix.setErrorCode(0);
            // The fix is delayed by one second on the paused main looper, so it lands only once
            // the test advances the clock by that much.
            new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onLocationChanged(fix), 1000);
        }

        @Implementation
        protected void stopLocation() {
        }

        @Implementation
        protected void onDestroy() {
        }
    }

    /**
     * With the permissions already granted, MainActivity goes straight to locating.
     */
    private static MainActivity homeWithLocation() {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        return start(MainActivity.class);
    }

    @Test
    public void locatedCityLoadsTheHomeOffersAdsAndNotices() throws Exception {
        MainActivity main = homeWithLocation();
        GridView discounts = main.findViewById(R.id.home_discount);
        waitFor("the discounts", () -> discounts.getAdapter() != null);
        // Advances the looper clock by the shadow's one-second delay so the queued fix is
        // delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the location fix
        waitFor("the city sent", () -> AppSP.cityId.getValue() == 1);
        // Drains the replies still in flight so the notices and ads have loaded before they are
        // counted.
        settle();

        assertEquals("深圳市", text(main, R.id.home_city));
        assertEquals("深圳市", AppSP.parm_city.getValue());
        assertEquals(2, discounts.getAdapter().getCount());
        String offers = screen(discounts);
        assertTrue(offers, offers.contains("日常保洁\n￥\n40.0\n原价￥\n50.0") && offers.contains("擦玻璃"));
        ViewFlipper notices = main.findViewById(R.id.home_notice);
        assertEquals(3, notices.getChildCount());
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(2, ads.getAdapter().getCount());
        // Tapping the first ad page opens its link as a started activity whose data is then
        // checked.
        ads.getChildAt(0).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals("http://203.0.113.2:8080/businss/index.html", link.getDataString());
        assertNull("no update offered for the app's own version", ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedLocationLeavesTheCityAndTellsHowToGrantIt() {
        MainActivity main = start(MainActivity.class);
        // Accepting the first dialog leads the app to request the location permissions.
        tap(dialog(), "同意");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Answers every requested permission with denied, keeping the result array the same length
        // as the request.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

        assertTrue(screen(dialog()).contains("未获取到定位权限"));
        // With no fix, the city label keeps its initial text.
        assertEquals("定位中", text(main, R.id.home_city));
    }

    @Test
    public void newerVersionOffersTheUpdateUntilPutOffForTheDay() throws Exception {
        // The returned Runnable withdraws the published version. The finally block runs it even on
        // failure so later tests, which share the same server, see no newer version.
        Runnable unpublish = Operator.publishVersion(PORT, 2, "2.5.0");
        try {
            homeWithLocation();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            assertTrue(screen(dialog()).contains("发现新版本:2.5.0"));
            tap(dialog(), "暂不更新");
            // Putting off the update stores the value that StringUtil.getTimesByDay(2, 0) gives,
            // and the test compares against that value.
            assertEquals(StringUtil.getTimesByDay(2, 0), AppSP.version_check.getValue());
        } finally {
            unpublish.run();
        }
    }
}
