package com.garrilio.dj.namemixer;

/**
 * The ad ids and keys, filled from native-lib by FireBaseInitializeApp.onCreate, and the font of
 * the dialogs.
 */
public class GarriLioHelper {
    public static String ad_mob_pub_id, ad_mob_app_id, ad_mob_banner_id, ad_mob_interstitial_id, ad_mob_native_ad_id;
    public static String MERCHANT_ID, In_App_Public_Key, fire_base_key;
    public static String fb_native_banner_id, fb_native_id, fb_interstitial_id;

    public static final String roboto_font_path = "fonts/Roboto-Regular.ttf";
}
