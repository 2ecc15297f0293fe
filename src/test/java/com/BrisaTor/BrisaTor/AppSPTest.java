package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.BrisaTor.BrisaTor.app.BaseApplication;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSPTest {

    @Test
    public void signInStateIsKeptInTheApplicationsPreferences() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(BaseApplication.class, app.getClass());
        AppSP.isLogin.setValue(2);
        AppSP.token.setValue("t-1");
        SharedPreferences prefs = app.getSharedPreferences("hs_preferences", 0);
        assertEquals(2, prefs.getInt("isLogin", 1));
        assertEquals("t-1", AppSP.token.getValue());
    }
}
