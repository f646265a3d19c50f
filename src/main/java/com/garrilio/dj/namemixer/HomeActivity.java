/*
 * Home screen of the app: it gates navigation to audio selection and the saved-tones list behind
 * storage permissions and the write-system-settings permission, and shows native ads on the screen
 * and in an exit dialog. Each resume runs the ad decision chain AdMobConsent, then AdsProcess,
 * then LoadUnifiedNativeAd, which reads FastSave flags (REMOVE_ADS, EEA_USER, ADS_CONSENT_SET,
 * GOOGLE_PLAY_STORE_USER_ONLY, SHOW_NON_PERSONALIZE_ADS). The `granted` field is shared by both
 * buttons, checkWriteSettingsPermission and onActivityResult. When ads are not removed, onCreate
 * fetches the Firebase instance token, stores it and schedules two daily repeating alarms.
 */
package com.garrilio.dj.namemixer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appizona.yehiahd.fastsave.FastSave;
import com.garrilio.dj.namemixer.firebase.EveningReceiver;
import com.garrilio.dj.namemixer.firebase.MorningReceiver;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.Calendar;

public class HomeActivity extends AppCompatActivity {

    /**
     * Static reference to the live instance, assigned in onCreate and handed to
     * GarriLioClass.DoConsentProcess along with the activity itself.
     */
    public static Activity home_activity;

    LinearLayout startbtn, myworkbtn;
    TextView titletxt;

    /**
     * Request code that lets onActivityResult recognise the return from the system write-settings
     * screen.
     */
    private static final int REQUEST_PERMISSIONS_WRITE_SETTINGS = 111;
    /**
     * Whether system settings may be written; starts false and is set by
     * checkWriteSettingsPermission or onActivityResult. It is never reset on a new tap, so once
     * true it stays true until onActivityResult writes false.
     */
    Boolean granted = false;

    ImageView img_info;

    /**
     * Ad shown on the home screen and ad shown in the exit dialog; they are kept apart so that
     * destroying one in a lifecycle callback does not touch the other.
     */
    UnifiedNativeAd unified_native_ad,exit_unified_native_ad;
    RelativeLayout rel_native_ad, rel_dialog_native_ad;

    /**
     * Reused on every home-screen load; the exit dialog builds its own local request instead.
     */
    AdRequest native_ad_request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        home_activity = HomeActivity.this;

        startbtn = (LinearLayout) findViewById(R.id.startbtn);
        myworkbtn = (LinearLayout) findViewById(R.id.myworkbtn);
        titletxt = (TextView) findViewById(R.id.titletxt);

        // Navigation needs two gates in order: the storage permissions via TedPermission, then the
        // write-settings grant. A denied storage permission leaves the empty denied callback to
        // run, so nothing happens.
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TedPermission.with(HomeActivity.this)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // On API 23+ the check runs synchronously only when the grant is
                                // already held; otherwise it shows a dialog and returns at once,
                                // and granted is updated later in onActivityResult.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkWriteSettingsPermission();
                                } else {
                                    // system settings can be written without a runtime grant
                                    granted = true;
                                }

                                // If a dialog was just shown, granted still holds its earlier
                                // value here, so the screen opens only on a tap made after the
                                // grant has been recorded.
                                if(granted) {
                                    Intent intent = new Intent(HomeActivity.this, SelectAudioActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        }).check();

            }
        });

        // Same two-gate flow as the start button, but it opens MyToneActivity.
        myworkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TedPermission.with(HomeActivity.this)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkWriteSettingsPermission();
                                } else {
                                    // system settings can be written without a runtime grant
                                    granted = true;
                                }

                                if(granted) {
                                    Intent intent = new Intent(HomeActivity.this, MyToneActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        }).check();


            }
        });

        //change text font of textview
        Typeface tf_GoogleSansRegular=Typeface.createFromAsset(getAssets(),AppHelper.fontpath);
        // AppHelper.fontpath is an asset path, loaded fresh on each onCreate.
        titletxt.setTypeface(tf_GoogleSansRegular);

        img_info=findViewById(R.id.img_info);

        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });


        // The token fetch and the alarm scheduling are skipped entirely for users with REMOVE_ADS
        // set, so those users get no morning or evening alarm from this screen.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            //get fire base token id
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // The success listener is bound to this activity, so it is dropped if the
                    // activity stops before the token arrives; only a successful fetch schedules
                    // the alarms.
                    String newToken = instanceIdResult.getToken();
                    Log.e("newToken", "Token received");
                    // Stored under fire_base_token so other parts of the app can read it without
                    // asking Firebase again.
                    FastSave.getInstance().saveString("fire_base_token", newToken);

                    // Both alarms are rescheduled on every successful token fetch; the
                    // PendingIntents use FLAG_UPDATE_CURRENT and setRepeating replaces any alarm
                    // for an equal PendingIntent, so repeated launches do not add extra alarms.
                    MorningTask();

                    EveningTask();
                }
            });
        }
    }

    /**
     * Shows an explanation dialog when the app may not write system settings, or sets granted to
     * true when it already may. The dialog path does not wait; its outcome reaches granted through
     * onActivityResult.
     */
    @SuppressLint("NewApi")
    public void checkWriteSettingsPermission() {
        // Settings.System.canWrite exists only from API 23, hence the NewApi suppression; both
        // callers invoke this only on API 23 or above.
        if (!Settings.System.canWrite(this)) {
            new MaterialDialog.Builder(this)
                    .title("Permission Required")
                    .content("Access to system permission is required to set Ringtone")
                    .positiveText("Ok")
                    .negativeText("Cancel")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Cancel or dismissing the dialog does nothing, and granted stays as
                            // it was.
                            if (which == DialogAction.POSITIVE) {
                                // Opens the system screen for this package alone by passing its
                                // package URI, so the user lands directly on the app's toggle.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, REQUEST_PERMISSIONS_WRITE_SETTINGS);
                            }
                        }
                    })
                    .show();
        } else {
            // Already permitted, so callers that read granted right after this call see true at
            // once.
            granted = true;
        }
    }

    /**
     * The result code from the settings screen is ignored; the permission is re-read with
     * canWrite, so the outcome is correct whether the user pressed back or not.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes fall through and leave granted unchanged.
        if (requestCode == REQUEST_PERMISSIONS_WRITE_SETTINGS) {
            if (Settings.System.canWrite(this)) {
                granted = true;
            } else {
                granted = false;
            }
        }
    }

    /**
     * Ads are re-evaluated on every resume because onPause destroys the home-screen ad; this
     * reloads it when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Decides whether to load the home-screen ad. With REMOVE_ADS or no network the ad area is
     * hidden. EEA users without recorded consent go to the consent process and no ad is loaded on
     * this pass; all other users continue to AdsProcess.
     */
    private void AdMobConsent() {

        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (GarriLioClass.isOnline(this)) {

                // A non-EEA user skips the consent check, as does an EEA user whose consent flag
                // is already set.
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        GarriLioClass.DoConsentProcess(HomeActivity.this, home_activity);
                    }
                } else {
                    AdsProcess();
                }

            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * A final gate: only when GOOGLE_PLAY_STORE_USER_ONLY is true is an ad requested; otherwise
     * the ad area is hidden.
     */
    private void AdsProcess() {

        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)) {

            LoadUnifiedNativeAd();

        } else {
            HideViews();
        }

    }

    /**
     * Looks the ad container up on each call, so it works regardless of which branch calls it
     * first.
     */
    private void HideViews() {
        rel_native_ad=findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);

    }

    /**
     * Requests one unified native ad for the home screen; on success the ad view is inflated,
     * filled and swapped into native_ad_layout, and on failure only a log entry is written,
     * leaving the container as it was.
     */
    private void LoadUnifiedNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, GarriLioHelper.ad_mob_native_ad_id);
        // Runs asynchronously after loadAd returns, so the ad can appear some time after onResume
        // has finished.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);

                UnifiedNativeAdView native_ad_view = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

                PopulateUnifiedNativeAdView(unifiedNativeAd, native_ad_view);

                // Clearing first makes each reload on resume replace the previous ad view instead
                // of stacking several inside the frame.
                native_ad_layout.removeAllViews();
                native_ad_layout.addView(native_ad_view);

            }
        });

        // Video ads start muted so the home screen does not play sound without the user acting.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Only load failures are handled, and just by logging the error code path; the ad area
        // stays visible but empty in that case.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:","Failed to load native ad!");
            }
        }).build();

        // The npa=1 extra is the AdMob network flag that asks for non-personalized ads; it is
        // attached only when SHOW_NON_PERSONALIZE_ADS is true, otherwise a plain request is sent.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds one loaded ad to the inflated view: registers every asset view with the ad view, fills
     * each text, icon and rating from the ad, and finally attaches the ad. It also stores the ad
     * in a field so onPause and onDestroy can release it.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unified_native_ad, UnifiedNativeAdView unifiedNativeAdView) {

        // Assigning the field is what makes the later destroy calls in onPause and onDestroy reach
        // this ad.
        this.unified_native_ad=unified_native_ad;

        unified_native_ad.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        // These IDs must exist in native_ad_unified; the casts below assume headline, body, price,
        // store and advertiser are TextViews, the call-to-action a Button, the icon an ImageView
        // and the stars a RatingBar.
        View unified_app_icon=unifiedNativeAdView.findViewById(R.id.ad_app_icon);
        View unified_ad_headline=unifiedNativeAdView.findViewById(R.id.ad_headline);
        View unified_ad_body=unifiedNativeAdView.findViewById(R.id.ad_body);
        View unified_ad_stars=unifiedNativeAdView.findViewById(R.id.ad_stars);
        View unified_ad_price=unifiedNativeAdView.findViewById(R.id.ad_price);
        View unified_ad_store=unifiedNativeAdView.findViewById(R.id.ad_store);
        View unified_ad_advertiser=unifiedNativeAdView.findViewById(R.id.ad_advertiser);
        View unified_ad_call_to_action=unifiedNativeAdView.findViewById(R.id.ad_call_to_action);

        // Registering the asset views lets the ad view link them to the ad's clicks.
        unifiedNativeAdView.setIconView(unified_app_icon);
        unifiedNativeAdView.setHeadlineView(unified_ad_headline);
        unifiedNativeAdView.setBodyView(unified_ad_body);
        unifiedNativeAdView.setStarRatingView(unified_ad_stars);

        unifiedNativeAdView.setPriceView(unified_ad_price);
        unifiedNativeAdView.setStoreView(unified_ad_store);
        unifiedNativeAdView.setAdvertiserView(unified_ad_advertiser);
        unifiedNativeAdView.setCallToActionView(unified_ad_call_to_action);

        // The MediaView shows the main image or video, which is why the separate ad_image view is
        // hidden.
        MediaView ad_media=unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(ad_media);

        ImageView ad_image=unifiedNativeAdView.findViewById(R.id.ad_image);
        ad_image.setVisibility(View.GONE);

        // Each optional asset is hidden when the ad leaves it null; text assets use GONE for
        // headline, body and call-to-action but INVISIBLE for price, store, rating and advertiser,
        // which keeps their space in the layout.
        if (unified_native_ad.getHeadline() == null) {
            unified_ad_headline.setVisibility(View.GONE);
        } else {
            unified_ad_headline.setVisibility(View.VISIBLE);
            ((TextView)unified_ad_headline).setText(unified_native_ad.getHeadline());
        }

        if (unified_native_ad.getBody() == null) {
            unified_ad_body.setVisibility(View.GONE);
        } else {
            unified_ad_body.setVisibility(View.VISIBLE);
            ((TextView)unified_ad_body).setText(unified_native_ad.getBody());
        }

        if (unified_native_ad.getCallToAction() == null) {
            unified_ad_call_to_action.setVisibility(View.GONE);
        } else {
            unified_ad_call_to_action.setVisibility(View.VISIBLE);
            ((Button)unified_ad_call_to_action).setText(unified_native_ad.getCallToAction());
        }

        if (unified_native_ad.getIcon() == null) {
            unified_app_icon.setVisibility(View.GONE);
        } else {
            ((ImageView)unified_app_icon).setImageDrawable(unified_native_ad.getIcon().getDrawable());
            unified_app_icon.setVisibility(View.VISIBLE);
        }

        // For example, an app-install ad with no price ends with this view INVISIBLE, but the
        // fixed block below then sets it to GONE anyway.
        if (unified_native_ad.getPrice() == null) {
            unified_ad_price.setVisibility(View.INVISIBLE);
        } else {
            unified_ad_price.setVisibility(View.VISIBLE);
            ((TextView)unified_ad_price).setText(unified_native_ad.getPrice());
        }

        if (unified_native_ad.getStore() == null) {
            unified_ad_store.setVisibility(View.INVISIBLE);
        } else {
            unified_ad_store.setVisibility(View.VISIBLE);
            ((TextView)unified_ad_store).setText(unified_native_ad.getStore());
        }

        if (unified_native_ad.getStarRating() == null) {
            unified_ad_stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)unified_ad_stars)
                    .setRating(unified_native_ad.getStarRating().floatValue());
            unified_ad_stars.setVisibility(View.VISIBLE);
        }

        if (unified_native_ad.getAdvertiser() == null) {
            unified_ad_advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView)unified_ad_advertiser).setText(unified_native_ad.getAdvertiser());
            unified_ad_advertiser.setVisibility(View.VISIBLE);
        }

        // fixed layout: body, store and price are always hidden
        unified_ad_body.setVisibility(View.GONE);
        // Stars and advertiser are forced VISIBLE here even when the null checks above hid them,
        // so a null rating or advertiser shows the view with whatever it held from the layout.
        unified_ad_stars.setVisibility(View.VISIBLE);
        unified_ad_advertiser.setVisibility(View.VISIBLE);
        unified_ad_store.setVisibility(View.GONE);
        unified_ad_price.setVisibility(View.GONE);


        // Called last, after all asset views are registered and filled, so the ad is attached to a
        // fully prepared view.
        unifiedNativeAdView.setNativeAd(unified_native_ad);

    }

    /**
     * Releases the home-screen ad if it is still held; onPause normally nulls the field first, so
     * this mainly covers an ad that loaded after the last pause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(unified_native_ad!=null) {
            Log.e("Destroy :","Native Ad destroyed...");
            unified_native_ad.destroy();
        }

    }
    /**
     * The home-screen ad is destroyed on every pause and the field cleared, so a paused activity
     * holds no ad and onResume loads a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(unified_native_ad!=null) {
            Log.e("Pause :","Native Ad destroyed...");
            unified_native_ad.destroy();
            unified_native_ad = null;
        }
    }


    /**
     * Back never leaves directly; it always opens the exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        ExitDialog();
    }

    /**
     * Builds a new exit dialog on every back press, optionally loading a native ad into it. Exit
     * finishes the activity; Cancel only closes the dialog. Both buttons destroy the exit ad if
     * one loaded.
     */
    public void ExitDialog(){

        // TransparentBackground and FEATURE_NO_TITLE let the dialog_exit layout supply the whole
        // visible frame.
        final Dialog exit_dialog = new Dialog(this, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_exit);

        Button btn_yes=exit_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no=exit_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView titletxt=exit_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView messagetxt=exit_dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface tf_Roboto=Typeface.createFromAsset(getAssets(), GarriLioHelper.roboto_font_path);

        // Made visible first and then hidden in each branch where no ad is loaded, so it stays
        // shown only for an online Play Store user without REMOVE_ADS.
        rel_dialog_native_ad=exit_dialog.findViewById(R.id.rel_native_adlayout);
        rel_dialog_native_ad.setVisibility(View.VISIBLE);

        // The checks run in the reverse order of AdMobConsent, and unlike it they skip the EEA
        // consent step entirely.
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)) {

            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

                if (GarriLioClass.isOnline(HomeActivity.this)) {

                    rel_dialog_native_ad.setVisibility(View.VISIBLE);
                    DisplayExitUnifiedNativeAd(exit_dialog);

                } else {

                    rel_dialog_native_ad.setVisibility(View.GONE);
                }

            } else {
                rel_dialog_native_ad.setVisibility(View.GONE);
            }

        } else {
            rel_dialog_native_ad.setVisibility(View.GONE);
        }


        btn_yes.setTypeface(tf_Roboto);
        btn_no.setTypeface(tf_Roboto);

        titletxt.setTypeface(tf_Roboto);
        messagetxt.setTypeface(tf_Roboto);

        titletxt.setText("Exit");
        messagetxt.setText("Are you sure you want to exit from application?");

        btn_yes.setText("Exit");
        btn_no.setText("Cancel");

        // Exit destroys the dialog ad before finishing so it is not left attached to a closing
        // window.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(exit_unified_native_ad!=null) {
                    Log.e("Pause :","Native Ad paused...");
                    exit_unified_native_ad.destroy();
                }

                // finish runs before dismiss; the dialog is still closed explicitly because the
                // dialog window is not dismissed by finish itself.
                finish();
                exit_dialog.dismiss();
            }
        });

        // Cancel closes the dialog and destroys its ad; the next back press builds a new dialog
        // and requests a new ad.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(exit_unified_native_ad!=null) {
                    Log.e("Pause :","Native Ad paused...");
                    exit_unified_native_ad.destroy();
                }

                exit_dialog.dismiss();
            }
        });

        exit_dialog.show();
    }

    /**
     * Same loading sequence as LoadUnifiedNativeAd, but the target frame is looked up inside the
     * given dialog and the view is filled by PopulateExitUnifiedNativeAdView, so the home-screen
     * ad field is untouched.
     */
    private void DisplayExitUnifiedNativeAd(Dialog exit_dialog) {

        AdLoader.Builder builder = new AdLoader.Builder(this, GarriLioHelper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // The dialog is captured by the listener, so if the ad arrives after the dialog
                // was dismissed it is placed into the detached dialog's views.
                FrameLayout native_ad_layout = (FrameLayout) exit_dialog.findViewById(R.id.native_ad_layout);

                UnifiedNativeAdView native_ad_view = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

                PopulateExitUnifiedNativeAdView(unifiedNativeAd, native_ad_view);

                native_ad_layout.removeAllViews();
                native_ad_layout.addView(native_ad_view);

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:","Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // A local request rather than the field, so loading the exit ad does not overwrite the
        // home screen's request.
        AdRequest native_ad_request;
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Same binding as PopulateUnifiedNativeAdView but stores the ad in exit_unified_native_ad,
     * which only the exit dialog buttons destroy; onPause and onDestroy do not release it.
     */
    private void PopulateExitUnifiedNativeAdView(UnifiedNativeAd exit_unified_native_ad, UnifiedNativeAdView unifiedNativeAdView) {

        // The parameter shadows the field, so this.-qualified assignment is needed for the buttons
        // to find the ad later.
        this.exit_unified_native_ad=exit_unified_native_ad;

        exit_unified_native_ad.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        View unified_app_icon=unifiedNativeAdView.findViewById(R.id.ad_app_icon);
        View unified_ad_headline=unifiedNativeAdView.findViewById(R.id.ad_headline);
        View unified_ad_body=unifiedNativeAdView.findViewById(R.id.ad_body);
        View unified_ad_stars=unifiedNativeAdView.findViewById(R.id.ad_stars);
        View unified_ad_price=unifiedNativeAdView.findViewById(R.id.ad_price);
        View unified_ad_store=unifiedNativeAdView.findViewById(R.id.ad_store);
        View unified_ad_advertiser=unifiedNativeAdView.findViewById(R.id.ad_advertiser);
        View unified_ad_call_to_action=unifiedNativeAdView.findViewById(R.id.ad_call_to_action);

        unifiedNativeAdView.setIconView(unified_app_icon);
        unifiedNativeAdView.setHeadlineView(unified_ad_headline);
        unifiedNativeAdView.setBodyView(unified_ad_body);
        unifiedNativeAdView.setStarRatingView(unified_ad_stars);

        unifiedNativeAdView.setPriceView(unified_ad_price);
        unifiedNativeAdView.setStoreView(unified_ad_store);
        unifiedNativeAdView.setAdvertiserView(unified_ad_advertiser);
        unifiedNativeAdView.setCallToActionView(unified_ad_call_to_action);

        MediaView ad_media=unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(ad_media);

        ImageView ad_image=unifiedNativeAdView.findViewById(R.id.ad_image);
        ad_image.setVisibility(View.GONE);

        if (exit_unified_native_ad.getHeadline() == null) {
            unified_ad_headline.setVisibility(View.GONE);
        } else {
            unified_ad_headline.setVisibility(View.VISIBLE);
            ((TextView)unified_ad_headline).setText(exit_unified_native_ad.getHeadline());
        }

        if (exit_unified_native_ad.getBody() == null) {
            unified_ad_body.setVisibility(View.GONE);
        } else {
            unified_ad_body.setVisibility(View.VISIBLE);
            ((TextView)unified_ad_body).setText(exit_unified_native_ad.getBody());
        }

        if (exit_unified_native_ad.getCallToAction() == null) {
            unified_ad_call_to_action.setVisibility(View.GONE);
        } else {
            unified_ad_call_to_action.setVisibility(View.VISIBLE);
            ((Button)unified_ad_call_to_action).setText(exit_unified_native_ad.getCallToAction());
        }

        if (exit_unified_native_ad.getIcon() == null) {
            unified_app_icon.setVisibility(View.GONE);
        } else {
            ((ImageView)unified_app_icon).setImageDrawable(exit_unified_native_ad.getIcon().getDrawable());
            unified_app_icon.setVisibility(View.VISIBLE);
        }

        if (exit_unified_native_ad.getPrice() == null) {
            unified_ad_price.setVisibility(View.INVISIBLE);
        } else {
            unified_ad_price.setVisibility(View.VISIBLE);
            ((TextView)unified_ad_price).setText(exit_unified_native_ad.getPrice());
        }

        if (exit_unified_native_ad.getStore() == null) {
            unified_ad_store.setVisibility(View.INVISIBLE);
        } else {
            unified_ad_store.setVisibility(View.VISIBLE);
            ((TextView)unified_ad_store).setText(exit_unified_native_ad.getStore());
        }

        if (exit_unified_native_ad.getStarRating() == null) {
            unified_ad_stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)unified_ad_stars)
                    .setRating(exit_unified_native_ad.getStarRating().floatValue());
            unified_ad_stars.setVisibility(View.VISIBLE);
        }

        if (exit_unified_native_ad.getAdvertiser() == null) {
            unified_ad_advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView)unified_ad_advertiser).setText(exit_unified_native_ad.getAdvertiser());
            unified_ad_advertiser.setVisibility(View.VISIBLE);
        }

        // fixed layout: body, store and price are always hidden
        unified_ad_body.setVisibility(View.GONE);
        // As on the home screen, stars and advertiser are forced VISIBLE regardless of the null
        // checks above.
        unified_ad_stars.setVisibility(View.VISIBLE);
        unified_ad_advertiser.setVisibility(View.VISIBLE);
        unified_ad_store.setVisibility(View.GONE);
        unified_ad_price.setVisibility(View.GONE);


        // Attached last, after every asset view has been registered and filled.
        unifiedNativeAdView.setNativeAd(exit_unified_native_ad);

    }

    //Morning Task: daily alarm at 10:00
    public void MorningTask() {

        // Computes the next 10:00:00.000 in the device's default time zone; for example at 14:30
        // today's 10:00 has passed, so one day is added and the first alarm fires at 10:00
        // tomorrow, while at 09:15 it fires at 10:00 today.
        Calendar alarm_time = Calendar.getInstance();

        alarm_time.set(Calendar.HOUR_OF_DAY, 10);
        alarm_time.set(Calendar.MINUTE, 0);
        alarm_time.set(Calendar.SECOND, 0);
        alarm_time.set(Calendar.MILLISECOND, 0);

        // Without this step a past start time would make the repeating alarm fire immediately.
        if (Calendar.getInstance().after(alarm_time)) {
            alarm_time.add(Calendar.DATE, 1);
        }

        Intent myIntent = new Intent(HomeActivity.this, MorningReceiver.class);
        // Request code 10000 is shared with EveningTask, but the intents name different receiver
        // classes, so the system keeps them as two separate PendingIntents; FLAG_UPDATE_CURRENT
        // reuses an existing one rather than creating another.
        PendingIntent pending_intent = PendingIntent.getBroadcast(HomeActivity.this, 10000,
                myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // RTC_WAKEUP wakes the device at the wall-clock time, and INTERVAL_DAY repeats every 24
        // hours, so the alarm keeps its 10:00 slot after the first firing.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, alarm_time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending_intent);
    }


    //Evening Task: daily alarm at 18:00
    public void EveningTask() {

        // Same scheme for 18:00; at 14:30 today's 18:00 is still ahead, so the first alarm fires
        // this evening, while at 19:00 it moves to 18:00 tomorrow.
        Calendar alarm_time = Calendar.getInstance();

        alarm_time.set(Calendar.HOUR_OF_DAY, 18);
        alarm_time.set(Calendar.MINUTE, 0);
        alarm_time.set(Calendar.SECOND, 0);
        alarm_time.set(Calendar.MILLISECOND, 0);

        // Checked against a fresh Calendar, so the comparison uses the current moment instead of
        // the already-modified alarm_time.
        if (Calendar.getInstance().after(alarm_time)) {
            alarm_time.add(Calendar.DATE, 1);
        }

        Intent myIntent = new Intent(HomeActivity.this, EveningReceiver.class);
        // Targets EveningReceiver, which keeps this PendingIntent distinct from the morning one
        // despite the same request code.
        PendingIntent pending_intent = PendingIntent.getBroadcast(HomeActivity.this, 10000,
                myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Repeats daily at the 18:00 wall-clock time, waking the device if needed.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, alarm_time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending_intent);
    }


}
