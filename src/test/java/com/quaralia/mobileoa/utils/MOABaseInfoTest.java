/*
 * Checks that MOABaseInfo reads addresses and the write-sign flag from values stored through
 * T.set, and that it falls back to its defaults when a value is empty. It also checks that the
 * version text is built from Build fields and that the device ID comes from secure settings.
 */
package com.quaralia.mobileoa.utils;

import static com.quaralia.mobileoa.actys.T.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import com.quaralia.frame.core.app.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MOABaseInfoTest {

    @Test
    public void storedSettingWinsAndEmptyFallsBackToDefault() {
        set("MOA_Interface_Address", "http://127.0.0.1:9/oa");
        set("MOA_PLATFORM_ADDRESS", "http://127.0.0.1:9/p");
        set("MOA_Key_WriteSign", "1");
        assertEquals("http://127.0.0.1:9/oa", MOABaseInfo.getOAInterfaceURL());
        // The config URL is the stored platform address followed by a fixed path.
        assertEquals("http://127.0.0.1:9/p/mobileconfig/moduleupdatefile/moa_app_standard_v6/androidphone.xml",
                MOABaseInfo.getAppConfigUrl());
        // The stored text 1 reads as true.
        assertTrue(MOABaseInfo.isUserNeedWriteSign());
        set("MOA_Interface_Address", "");
        set("MOA_PLATFORM_ADDRESS", "");
        set("MOA_Key_WriteSign", "true");
        // An empty stored string counts as unset here, so each getter returns its default.
        assertEquals(MOABaseInfo.getDefaultOAInterfaceURL(), MOABaseInfo.getOAInterfaceURL());
        assertEquals(MOABaseInfo.getDefaultPlatformURL(), MOABaseInfo.getPlatformURL());
        // No MQTT key is stored in this test, so the default is expected.
        assertEquals(MOABaseInfo.getDefaultMQTTServer(), MOABaseInfo.getMQTTserverIP());
        // The text true reads as false, unlike 1 above.
        assertFalse(MOABaseInfo.isUserNeedWriteSign());
    }

    @Test
    public void appFactsComeFromTheApp() {
        // Robolectric keeps secure settings in memory, so getAppDeviceId reads back this value.
        Settings.Secure.putString(AppUtil.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        assertEquals("android_Phone_6.0(" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT + ")",
                MOABaseInfo.getAppVersionInfo());
        assertEquals("dev-1", MOABaseInfo.getAppDeviceId());
        // With nothing stored for it, -1 is expected.
        assertEquals(-1, MOABaseInfo.needWXX());
    }
}
