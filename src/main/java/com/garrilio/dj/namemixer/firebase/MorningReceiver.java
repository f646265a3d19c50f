/*
 * Posts one notification per broadcast, titled with the app name and carrying the text from
 * MessageId, which EveningReceiver overrides. Tapping the notification opens HomeActivity and
 * dismisses it.
 */
package com.garrilio.dj.namemixer.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.garrilio.dj.namemixer.HomeActivity;
import com.garrilio.dj.namemixer.R;

/**
 * Fired by HomeActivity's 10:00 alarm: a notification that invites the user to make a tone.
 */
public class MorningReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "daily_tone";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; earlier versions post without one and
        // ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent home_intent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(MessageId()))
                .setContentIntent(home_intent)
                .setAutoCancel(true);
        // The string resource id also serves as the notification id. The morning and evening
        // notices therefore stay side by side, while a repeat of the same one replaces the older.
        manager.notify(MessageId(), builder.build());
    }

    int MessageId() {
        return R.string.morning_text;
    }
}
