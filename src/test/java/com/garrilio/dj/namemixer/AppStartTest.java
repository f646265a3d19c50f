/*
 * Checks that the application class fills GarriLioHelper's ids at start and records LIC_VALIDATION
 * from the installer. The value is false for the default install and true once installFromPlay
 * reruns onCreate with the Play installer.
 */
package com.garrilio.dj.namemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startFillsTheIdsFromNativeLibAndStoresTheInstaller() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FireBaseInitializeApp);
        assertEquals("0", GarriLioHelper.ad_mob_native_ad_id);
        assertEquals("0", GarriLioHelper.fire_base_key);
        assertEquals("0", GarriLioHelper.fb_interstitial_id);
        // With a default of true, this passes only if false was actually stored.
        assertFalse(FastSave.getInstance().getBoolean(FireBaseInitializeApp.LIC_VALIDATION, true));

        Phone.installFromPlay();
        assertTrue(FastSave.getInstance().getBoolean(FireBaseInitializeApp.LIC_VALIDATION, false));
    }
}
