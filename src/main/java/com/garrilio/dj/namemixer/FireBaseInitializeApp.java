package com.garrilio.dj.namemixer;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Application entry point. It must be named in the manifest for onCreate and attachBaseContext to
 * run.
 */
public class FireBaseInitializeApp extends MultiDexApplication {
    public static final String LIC_VALIDATION = "GOOGLE_PLAY_STORE_USER_ONLY";
    private static FireBaseInitializeApp fire_base_app = null;


    static {
        // Loaded when the class loads, before any native method below can be called.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getInstance returns null only before onCreate runs.
        fire_base_app = this;
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ad_mob_app_id));

        FastSave.init(getApplicationContext());
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
        // Fixed positions 0 to 7 are expected after splitting on "::". A string with fewer parts
        // throws ArrayIndexOutOfBoundsException during startup.
        String[] StringADMobCode = StringADMobCode().split("::");
        GarriLioHelper.ad_mob_pub_id = StringADMobCode[0];
        GarriLioHelper.ad_mob_app_id = StringADMobCode[1];
        GarriLioHelper.ad_mob_banner_id = StringADMobCode[2];
        GarriLioHelper.ad_mob_interstitial_id = StringADMobCode[3];
        GarriLioHelper.ad_mob_native_ad_id = StringADMobCode[4];
        GarriLioHelper.MERCHANT_ID = StringADMobCode[5];
        GarriLioHelper.In_App_Public_Key = StringADMobCode[6];
        GarriLioHelper.fire_base_key = StringADMobCode[7];
        // Three parts are expected here, indexed 0 to 2.
        String[] StringFBCode = StringFBCode().split("::");
        GarriLioHelper.fb_native_banner_id = StringFBCode[0];
        GarriLioHelper.fb_native_id = StringFBCode[1];
        GarriLioHelper.fb_interstitial_id = StringFBCode[2];

        boolean isGooglePlayInstalled = verifyInstallerId(getApplicationContext());
        // Recomputed on every launch and stored under LIC_VALIDATION. The stored value is false
        // when the installer is missing or is not one of the two listed packages.
        FastSave.getInstance().saveBoolean(LIC_VALIDATION, isGooglePlayInstalled);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the extra dex files as early as possible, before onCreate touches classes that
        // may live in them.
        MultiDex.install(this);
    }


    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    /*Method use to check application is install from google play store*/
    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }


    public native String StringADMobCode();

    // AD Mob ::   Pub id   ::   App id  :: Banner ID  ::  Interstitial Id   	::  native ad ID	:: MERCHANT ID IN APP :: PUBLIC KEY IN APP :: FIRE BASE KEY
    public native String StringFBCode();

    // FB :: FB Banner  ::   FB Native  :: Interstitial Id
}
