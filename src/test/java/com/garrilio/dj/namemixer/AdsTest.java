/*
 * Robolectric tests of where ads appear. Ads are hidden for a side-loaded install, with REMOVE_ADS
 * set, or offline. After a Play install they fill the home, exit, SelectAudio and SetMyText
 * screens, and an interstitial shows on the way to SetMyText. The EEA consent dialog stores either
 * answer. Phone.installFromPlay sets the installer and reruns the application's onCreate before a
 * screen is started.
 */
package com.garrilio.dj.namemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // Each test starts with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start and resume. Idling the main looper afterwards lets work posted
        // during startup run before the test looks.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean filled(ViewGroup ad_area) {
        // An ad area counts as filled when it is on screen and holds exactly one child, the
        // inflated ad view.
        return ad_area.isShown() && ad_area.getChildCount() == 1;
    }

    @Test
    public void theHomeAdIsHiddenWithAdsRemovedOfflineOrWithoutAPlayInstall() {
        HomeActivity sideloaded = start(HomeActivity.class);
        assertEquals(View.GONE, sideloaded.findViewById(R.id.ad_layout).getVisibility());
        // Back opens the exit dialog, whose native ad area must also be gone.
        sideloaded.onBackPressed();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rel_native_adlayout).getVisibility());

        Phone.installFromPlay();
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertEquals(View.GONE, start(HomeActivity.class).findViewById(R.id.ad_layout).getVisibility());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // Clearing the active network makes GarriLioClass.isOnline return false.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start(HomeActivity.class).findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void aPlayInstallFillsTheHomeAndExitAds() {
        Phone.installFromPlay();
        HomeActivity home = start(HomeActivity.class);
        ViewGroup native_ad = (ViewGroup) home.findViewById(R.id.native_ad_layout);
        assertTrue(filled(native_ad));
        assertTrue(native_ad.getChildAt(0) instanceof UnifiedNativeAdView);

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(filled((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.native_ad_layout)));
    }

    @Test
    public void aPlayInstallFillsTheSelectAudioAndSetMyTextAds() {
        Phone.installFromPlay();
        assertTrue(filled((ViewGroup) start(SelectAudioActivity.class).findViewById(R.id.ad_layout)));
        assertTrue(filled((ViewGroup) start(SetMyTextActivity.class).findViewById(R.id.ad_layout)));
    }

    @Test
    public void theInterstitialShowsBeforeSetMyTextOpens() {
        Phone.installFromPlay();
        SelectAudioActivity screen = start(SelectAudioActivity.class);
        InterstitialAd interstitial = screen.ad_mob_interstitial;
        assertTrue(interstitial.isLoaded());
        // Tapping the text button uses up the loaded interstitial, so isLoaded turns false, and
        // SetMyText is still opened.
        screen.addtxtrel.performClick();
        assertFalse(interstitial.isLoaded());
        assertEquals(SetMyTextActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private HomeActivity consent(int answer) {
        Phone.installFromPlay();
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        HomeActivity home = start(HomeActivity.class);
        // An EEA user without ADS_CONSENT_SET gets the consent dialog on start. The clicked answer
        // is saved and the activity recreated, so HomeActivity.home_activity must then point at a
        // new instance.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertNotSame(home, HomeActivity.home_activity);
        return (HomeActivity) HomeActivity.home_activity;
    }

    @Test
    public void anEeaUserChoosesPersonalisedOrNotThenSeesAds() {
        HomeActivity home = consent(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
        assertTrue(filled((ViewGroup) home.findViewById(R.id.native_ad_layout)));

        // Clearing the flag makes the next start ask again, this time answered Personalised, which
        // stores false.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", false);
        consent(DialogInterface.BUTTON_POSITIVE);
        assertFalse(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", true));
    }
}
