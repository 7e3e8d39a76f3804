package com.landarix.chanakyasurat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BNIAttendanceAppPrefsTest {

    @Test
    public void keepsTheSessionUntilCleared() {
        BNIAttendanceAppPrefs prefs = BNIAttendanceAppPrefs.getInstance();
        prefs.setUserMobileNumber("9876543210");
        prefs.setUserOTP("123456");
        prefs.setIsLogin(true);
        prefs.setTransactionDetail("{\"success\":true}");
        assertEquals("9876543210", BNIAttendanceAppPrefs.getInstance().getUserMobileNumber());
        assertEquals("123456", prefs.getUserOTP());
        assertTrue(prefs.getIsLogin());
        assertEquals("{\"success\":true}", prefs.getTransactionDetail());

        prefs.clearPreferences();
        assertEquals("", prefs.getUserMobileNumber());
        assertEquals("", prefs.getUserOTP());
        assertFalse(prefs.getIsLogin());
        assertEquals("", prefs.getTransactionDetail());
    }
}
