/*
 * Robolectric tests of HomeActivity's buttons, its exit dialog and its daily notifications. setUp
 * gives each test a fresh, resumed HomeActivity. The helpers grant storage permissions, set the
 * WRITE_SETTINGS app-op and read which screen the activity asked to start next. The Start button
 * needs both storage and write-settings access before SelectAudioActivity opens. The last test
 * follows the stored token through to the scheduled alarms and the notifications their receivers
 * post.
 */
package com.garrilio.dj.namemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    HomeActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Without this grant the storage permissions stay denied, which
     * startWithStorageDeniedOpensNothing relies on.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void allowWriteSettings(boolean allowed) {
        // Settings.System.canWrite follows this app-op mode for the app's own uid and package, so
        // MODE_ERRORED stands for the user not having allowed it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private String nextScreen() {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null when nothing was started, the action for an implicit intent such as the
        // settings screen, and the class name otherwise. Each call consumes the intent it reads.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void startOpensSelectAudioWhenWriteSettingsIsHeld() {
        grantStorage();
        allowWriteSettings(true);
        home.startbtn.performClick();
        assertEquals(SelectAudioActivity.class.getName(), nextScreen());
    }

    @Test
    public void startAsksForWriteSettingsFirstThenTheNextTapOpens() {
        grantStorage();
        allowWriteSettings(false);
        assertFalse(Settings.System.canWrite(app));
        home.startbtn.performClick();
        // Nothing opens yet. Instead a dialog appears, and its positive button starts the
        // write-settings screen for a result.
        assertNull(nextScreen());

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());

        allowWriteSettings(true);
        // Returning from settings with the permission now allowed lets the next Start tap go
        // straight through.
        shadowOf(home).receiveResult(settings, HomeActivity.RESULT_OK, null);
        home.startbtn.performClick();
        assertEquals(SelectAudioActivity.class.getName(), nextScreen());
    }

    @Test
    public void startWithStorageDeniedOpensNothing() {
        allowWriteSettings(true);
        home.startbtn.performClick();
        // Write settings alone is not enough: with storage still denied, no screen starts.
        assertNull(nextScreen());
    }

    @Test
    public void myWorkListsTheSavedTonesAndATapPreviewsOne() throws Exception {
        // Two one-second sine tones are written by ffmpeg into the folder MyToneActivity reads.
        Phone.audio(Phone.external("AudioMixer/SaveMp3/Anna.mp3"), "sine", 1);
        Phone.audio(Phone.external("AudioMixer/SaveMp3/Bob.mp3"), "sine", 1);
        grantStorage();
        allowWriteSettings(true);
        home.myworkbtn.performClick();
        Intent my_work = shadowOf(home).getNextStartedActivity();
        assertEquals(MyToneActivity.class.getName(), my_work.getComponent().getClassName());

        // The intent HomeActivity sent is used to build the tone screen, as the system would.
        MyToneActivity tones = Robolectric.buildActivity(MyToneActivity.class, my_work).setup().get();
        ListView list = (ListView) tones.findViewById(R.id.tonelist);
        assertEquals(2, list.getAdapter().getCount());
        // Sorted by name, Bob.mp3 is the second row, so clicking position 1 must store its path.
        assertEquals("Bob.mp3", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals(Phone.external("AudioMixer/SaveMp3/Bob.mp3"), AppHelper.musicpath);
        assertEquals(PreviewSongActivity.class.getName(), shadowOf(tones).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myWorkWithoutTonesSaysSo() {
        MyToneActivity tones = Robolectric.buildActivity(MyToneActivity.class).setup().get();
        // With no files, the list's empty view is shown.
        assertTrue(tones.findViewById(R.id.emptytxt).isShown());
    }

    @Test
    public void infoOpensTheInfoScreen() {
        home.img_info.performClick();
        assertEquals(InfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void backAsksBeforeExiting() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps HomeActivity running; yes finishes it.
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theTokenSetsTheDailyAlarmsWhoseReceiversNotify() throws Exception {
        // Idling lets work posted during start run. Afterwards a non-empty token must be stored in
        // the FastSave preferences file.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("FastSave", 0).getString("fire_base_token", "").length() > 0);

        ShadowAlarmManager alarm_manager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarm_manager.getScheduledAlarms();
        Set<Integer> hours = new HashSet<Integer>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Each trigger time is reduced to minutes since midnight. For example, 10:00 gives 10
            // * 60 = 600 and 18:00 gives 1080, so the set must be exactly those two.
            hours.add(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
            // Each first trigger must lie in the coming 24 hours, whatever the current time, and
            // each alarm repeats every INTERVAL_DAY.
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(10 * 60, 18 * 60)), hours);

        // The phone delivers each alarm's broadcast to the receiver that the manifest names.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            // getReceiverInfo throws NameNotFoundException when the manifest declares no such
            // receiver, which fails the test before the receiver is run directly.
            app.getPackageManager().getReceiverInfo(broadcast.getComponent(), 0);
            ((BroadcastReceiver) Class.forName(broadcast.getComponent().getClassName()).newInstance()).onReceive(app, broadcast);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> texts = new HashSet<String>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(shadowOf(notification).getContentText().toString());
        }
        // Both texts being present shows that the two receivers posted separate notifications
        // rather than one replacing the other.
        assertEquals(new HashSet<String>(Arrays.asList(app.getString(R.string.morning_text), app.getString(R.string.evening_text))), texts);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // A tap on a notification reopens HomeActivity.
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }
}
