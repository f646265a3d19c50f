package com.garrilio.dj.namemixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests need of the phone: audio files made by this machine's ffmpeg, the app installed
 * from the Play Store, a song picked from MediaStore, and time passing while ffmpeg runs.
 */
class Phone {

    /** Writes seconds of the lavfi source (a sine or noise) to the file, as real audio. */
    static File audio(String path, String source, double seconds) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", source, "-t", String.valueOf(seconds), file.getPath());
        return file;
    }

    /** The file's real duration in seconds, by ffprobe. */
    static double seconds(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).trim());
    }

    static String external(String path) {
        return Environment.getExternalStorageDirectory().getPath() + "/" + path;
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new AssertionError(output);
        }
        return output;
    }

    /** Lets the main thread run, and its clock go on, until the condition holds (ffmpeg is real). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The user installed the app from the Play Store; the app then starts. */
    static void installFromPlay() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(app, "com.android.vending");
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The user picks the song in the audio picker; MediaStore knows its path, and its duration. */
    static void pickSong(Activity activity, View add_song, File song, String duration_ms) {
        Songs.path = song.getPath();
        Robolectric.setupContentProvider(Songs.class, "media");
        if (duration_ms != null) {
            ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration_ms);
        }
        add_song.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/1")));
    }

    /** MediaStore's audio table, holding the one picked song. */
    public static class Songs extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
