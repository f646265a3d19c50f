/*
 * Drives SetMyTextActivity in Robolectric by typing a name, tapping Speak or Done and checking
 * what the screen leaves behind. The test plays the part of the speech engine: record writes a 2 s
 * tone to the temp path and calls the screen's onDone by hand, and the screen then makes the echo
 * file. A create listener set in setUp captures the screen's MediaPlayer so that speak can wait
 * for playback. Results are read from static fields of SetMyTextActivity and AppHelper.
 */
package com.garrilio.dj.namemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SetMyTextActivityTest {
    SetMyTextActivity screen;
    /**
     * A one-element array lets the anonymous create listener write to it; it holds the player the
     * screen created last, or null before any.
     */
    final MediaPlayer[] player = new MediaPlayer[1];
    /**
     * Where the screen should leave the echoed speech; compared with TTSfilepath and with the
     * playing player's data source.
     */
    String echo = Phone.external("AudioMixer/EchoEffect/Echoeffectfinal.mp3");

    @Before
    public void setUp() {
        // The app comes here from SelectAudioActivity, which makes the AudioMixer folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(SelectAudioActivity.class).setup();
        screen = Robolectric.buildActivity(SetMyTextActivity.class).setup().get();
        // Gives the echo path a 3000 ms duration and no preparation delay, so the shadow player
        // can be prepared and started on that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(echo), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Set after the screen is built, so it catches the players the screen makes in response to
        // the test's taps.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer media_player, ShadowMediaPlayer shadow) {
                player[0] = media_player;
            }
        });
    }

    /**
     * Taps the button; the phone's speech engine, slower than half a second, then writes 2 s of
     * speech where it was asked to and says it is done.
     */
    private void record(View button, String text) throws Exception {
        screen.Edityourtxt.setText(text);
        button.performClick();
        // Advances the main looper one second before any speech file exists, as a slow engine
        // would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Writes a 2 s tone to the temp path before onDone, so the screen finds a file when it is
        // told the file is ready.
        Phone.audio(Phone.external("AudioMixer/TTSfiles/Temp/tmpaudio.mp3"), "sine=frequency=440:sample_rate=22050", 2);
        shadowOf(screen.textToSpeech).getUtteranceProgressListener().onDone(text);
    }

    private void waitUntilFinishing() throws Exception {
        Phone.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    private void speak() throws Exception {
        record(screen.speak_btn, "Anna");
        Phone.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The player is null until the screen creates it, so that is checked first.
                return player[0] != null && player[0].isPlaying();
            }
        });
    }

    @Test
    public void speakEchoesTheSpeechAndPlaysIt() throws Exception {
        speak();
        assertEquals(DataSource.toDataSource(echo), shadowOf(player[0]).getDataSource());
        // The file should last the 2 s of speech plus one echo delay: with delays at 300 that is
        // 2.3 s, accepted from 2.0 to 2.6 s.
        assertEquals(2 + AppHelper.delays / 1000.0, Phone.seconds(new File(echo)), 0.3);
    }

    @Test
    public void doneRecordsAndEchoesThenHandsBack() throws Exception {
        record(screen.done, "Anna");
        waitUntilFinishing();
        assertEquals("Anna", SetMyTextActivity.Stringdisplayname);
        assertEquals(echo, SetMyTextActivity.TTSfilepath);
        assertTrue(Phone.seconds(new File(echo)) > 2);
    }

    @Test
    public void doneAfterSpeakHandsBackAtOnce() throws Exception {
        speak();
        screen.done.performClick();
        // No wait is needed: the echo of "Anna" already exists from speak, so Done finishes during
        // the click without recording again.
        assertTrue(screen.isFinishing());
        assertEquals("Anna", SetMyTextActivity.Stringdisplayname);
        assertEquals(echo, SetMyTextActivity.TTSfilepath);
    }

    @Test
    public void doneAfterAnEditRecordsTheNewText() throws Exception {
        speak();
        record(screen.done, "Bob");
        // Proves that the changed text made Done synthesize again rather than reuse Anna's echo.
        assertEquals("Bob", shadowOf(screen.textToSpeech).getLastSynthesizeToFileText());
        waitUntilFinishing();
        assertEquals("Bob", SetMyTextActivity.Stringdisplayname);
        assertTrue(new File(SetMyTextActivity.TTSfilepath).exists());
    }

    @Test
    public void doneAfterAFailedSpeakRecordsAgain() throws Exception {
        screen.Edityourtxt.setText("Anna");
        screen.speak_btn.performClick();
        // The engine says it is done but wrote no speech, so the echo fails.
        shadowOf(screen.textToSpeech).getUtteranceProgressListener().onDone("Anna");
        // Waiting for the failure toast makes sure the failed echo has been handled before Done is
        // tapped.
        Phone.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("FAILED with output : ");
            }
        });
        // The failed attempt left no echo, so Done must record again, and the engine's part is
        // played once more.
        record(screen.done, "Anna");
        waitUntilFinishing();
        assertTrue(new File(SetMyTextActivity.TTSfilepath).exists());
    }

    @Test
    public void emptyTextIsRefusedByBothButtons() {
        screen.done.performClick();
        screen.speak_btn.performClick();
        // Two toasts means one per tap; only the latest one's text is checked.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Enter Your Text First!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEchoPresetSetsItsValuesAndShowsOnlyItsTick() {
        screen.findViewById(R.id.dual).performClick();
        assertEquals(0.5f, AppHelper.ingainvalue, 0);
        assertEquals(0.7f, AppHelper.outgainvalue, 0);
        assertEquals(300, AppHelper.delays);
        assertEquals(1.0f, AppHelper.Decays, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dualselect).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bestselect).getVisibility());
    }

    @Test
    public void aCustomBarWritesItsValueAndLiftsZero() {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar delays = (SeekBar) screen.findViewById(R.id.Delays_seekBar);
        delays.setProgress(30);
        // Each step is 50 ms: 30 gives 1500.
        assertEquals(1500, AppHelper.delays);
        delays.setProgress(0);
        // Progress 0 would give 0 ms, but the screen raises it to the 50 ms floor.
        assertEquals(50, AppHelper.delays);
    }

    @Test
    public void tabsAndPagerMoveTogether() {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.poetrypager);
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void withoutFfmpegBothScreensSayNotSupportedAndClose() {
        // Makes the FFmpeg stub's version check fail, so loadBinary reports failure on both
        // screens.
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        try {
            Class[] screens = {SetMyTextActivity.class, SelectAudioActivity.class};
            for (Class<? extends Activity> screen_class : screens) {
                Activity unsupported = Robolectric.buildActivity(screen_class).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_not_supported),
                        shadowOf(dialog).getTitle().toString());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(unsupported.isFinishing());
            }
        } finally {
            // Cleared in finally so that a failed assertion can't leave later tests without
            // ffmpeg.
            System.clearProperty("ffmpeg.binary");
        }
    }
}
