/*
 * Holds the helpers the screens call directly: long or short toasts, a check for a connected
 * network, and a consent dialog for ads. Both buttons of the dialog go through SaveConsent.
 * SaveConsent stores the choice under SHOW_NON_PERSONALIZE_ADS, marks ADS_CONSENT_SET and then
 * recreates the activity, so the fresh instance reads flags that are already stored.
 */
package com.garrilio.dj.namemixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Toasts, the network check and the EEA ad consent, shared by the screens.
 */
public class GarriLioClass {

    /**
     * Error and success toasts stay up for the long duration; ShowInfoToast uses the short one.
     */
    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowInfoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network at all, so that case and a
        // network that exists but is not connected both count as offline.
        NetworkInfo network_info = manager.getActiveNetworkInfo();
        return network_info != null && network_info.isConnected();
    }

    /**
     * Asks an EEA user whether ads may be personalised and stores the answer. The activity is then
     * recreated, so that its resume finds ADS_CONSENT_SET and goes on to its ads.
     */
    public static void DoConsentProcess(Context context, final Activity activity) {
        // The dialog is not cancelable, so back or a tap outside cannot dismiss it. The user must
        // pick a button, and consent is stored only then.
        new AlertDialog.Builder(activity)
                .setTitle("Ads consent")
                .setMessage("We show ads to keep this app free. May these ads be personalised for you?")
                .setCancelable(false)
                .setPositiveButton("Personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Personalised is the positive button and stores non_personalize as false;
                        // the negative button stores true.
                        SaveConsent(activity, false);
                    }
                })
                .setNegativeButton("Non-personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveConsent(activity, true);
                    }
                })
                .show();
    }

    private static void SaveConsent(Activity activity, boolean non_personalize) {
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", non_personalize);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        activity.recreate();
    }
}
