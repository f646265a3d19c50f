/*
 * Robolectric tests of SelectAudioActivity with real audio. ffmpeg writes the songs and speech,
 * Phone.pickSong feeds a song through a fake MediaStore, and addText returns SetMyTextActivity's
 * result the way a finished text screen would. The tests cover the gaps offered for a song's
 * length and the arrows over them, the checks before a tone is made, a full mix into
 * AudioMixer/SaveMp3 and a failing one, leaving the screen, and the preview screen.
 */
package com.garrilio.dj.namemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SelectAudioActivityTest {
    SelectAudioActivity screen;

    @Before
    public void setUp() {
        // Storage is set before the screen is built, so its onCreate sees it mounted; one test
        // below rebuilds the screen with storage removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen = Robolectric.buildActivity(SelectAudioActivity.class).setup().get();
    }

    private File song(String path, int seconds) throws Exception {
        // Writes a 220 Hz sine at 44100 samples per second, lasting the given whole seconds, at
        // the given path under external storage.
        return Phone.audio(Phone.external(path), "sine=frequency=220:sample_rate=44100", seconds);
    }

    private void addText(String text, File speech) {
        screen.addtxtrel.performClick();
        // The add-text tap must start SetMyTextActivity for a result. The test then fills the
        // static fields that screen leaves behind and returns RESULT_OK.
        Intent set_text = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SetMyTextActivity.class.getName(), set_text.getComponent().getClassName());
        SetMyTextActivity.Stringdisplayname = text;
        SetMyTextActivity.TTSfilepath = speech.getPath();
        shadowOf(screen).receiveResult(set_text, SetMyTextActivity.RESULT_OK, null);
    }

    @Test
    public void pickingASongOffersTheGapsShorterThanIt() throws Exception {
        // A 65 s song offers six gaps starting at 5 sec, and the next arrow shows because more
        // gaps follow.
        Phone.pickSong(screen, screen.addsong, song("Music/long.mp3", 65), "65000");
        assertEquals("long.mp3", screen.select_audio_txt.getText().toString());
        assertEquals(6, screen.durationlist.size());
        assertEquals("5 sec", screen.durationtxt.getText().toString());
        assertEquals(View.VISIBLE, screen.nextdurimg.getVisibility());

        Phone.pickSong(screen, screen.addsong, song("Music/short.mp3", 8), "8000");
        // At 8 s only one gap fits, so both arrows hide.
        assertEquals(1, screen.durationlist.size());
        assertEquals(View.GONE, screen.nextdurimg.getVisibility());
        assertEquals(View.GONE, screen.predurimg.getVisibility());

        Phone.pickSong(screen, screen.addsong, song("Music/tiny.mp3", 4), "4000");
        // At 4 s no gap fits, so the screen shows a toast and clears the duration text.
        assertEquals("You can not set duration for this song!", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.durationtxt.getText().toString());

        // No duration metadata is registered for this file, so reading its length fails and the
        // screen says so.
        Phone.pickSong(screen, screen.addsong, song("Music/broken.mp3", 1), null);
        assertEquals("Unable to process,try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theArrowsStepThroughTheGapsAndHideAtTheEnds() throws Exception {
        Phone.pickSong(screen, screen.addsong, song("Music/long.mp3", 65), "65000");
        // Five steps from 5 sec reach the sixth and last gap, 1 min, where the next arrow hides.
        for (int i = 0; i < 5; i++) {
            screen.nextdurimg.performClick();
        }
        assertEquals("1 min", screen.durationtxt.getText().toString());
        assertEquals(View.GONE, screen.nextdurimg.getVisibility());
        screen.predurimg.performClick();
        assertEquals("45 sec", screen.durationtxt.getText().toString());
        assertEquals(View.VISIBLE, screen.nextdurimg.getVisibility());
        // Four more steps back from 45 sec return to the first gap, where the previous arrow
        // hides.
        for (int i = 0; i < 4; i++) {
            screen.predurimg.performClick();
        }
        assertEquals("5 sec", screen.durationtxt.getText().toString());
        assertEquals(View.GONE, screen.predurimg.getVisibility());
    }

    @Test
    public void addTextShowsTheTextThatSetMyTextLeft() {
        addText("Anna", new File("/speech.mp3"));
        assertEquals("Anna", screen.yourtxt.getText().toString());
        assertEquals("/speech.mp3", screen.TTSpath);
    }

    @Test
    public void makeToneLoopsTheTextOverTheSongIntoSaveMp3() throws Exception {
        // The checks come in order. With nothing chosen there is one toast, and with a song but no
        // text another. Then the title dialog opens, which rejects an empty title and a name
        // already in SaveMp3.
        screen.makerel.performClick();
        assertEquals("Select your text and Song First!", ShadowToast.getTextOfLatestToast());

        File song = song("Music/song.mp3", 20);
        Phone.pickSong(screen, screen.addsong, song, "20000");
        screen.makerel.performClick();
        assertEquals("Select your text!", ShadowToast.getTextOfLatestToast());
        // The speech is a 2 s, 660 Hz sine at 22050 samples per second, written where echo output
        // goes, so it differs from the song in both pitch and rate.
        addText("Anna", Phone.audio(Phone.external("AudioMixer/EchoEffect/Echoeffectfinal.mp3"), "sine=frequency=660:sample_rate=22050", 2));
        screen.makerel.performClick();
        Dialog title = ShadowDialog.getLatestDialog();
        EditText title_edit = (EditText) title.findViewById(R.id.titletagEdit);
        title.findViewById(R.id.saveebtn).performClick();
        assertEquals("Enter title first!", ShadowToast.getTextOfLatestToast());

        // Creating Old.mp3 first makes the title Old collide with an existing tone.
        song("AudioMixer/SaveMp3/Old.mp3", 1);
        title_edit.setText("Old");
        title.findViewById(R.id.saveebtn).performClick();
        assertEquals("File Name Already Present, Please Enter Different name!", ShadowToast.getTextOfLatestToast());

        title_edit.setText("AnnaTone");
        title.findViewById(R.id.saveebtn).performClick();
        // ffmpeg runs for real, so the test lets time pass until mixstep reaches 5, the value at
        // which it expects the save to be done.
        Phone.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.mixstep == 5;
            }
        });
        File tone = new File(Phone.external("AudioMixer/SaveMp3/AnnaTone.mp3"));
        // The tone lasts as long as the song, within 0.2 s: the 2 s speech is looped across the 20
        // s song rather than lengthening or cutting it.
        assertEquals(Phone.seconds(song), Phone.seconds(tone), 0.2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pg4), screen.pgtxt.getText().toString());
        assertEquals("SUCCESS File Save into /AudioMixer/SaveMp3/AnnaTone.mp3 ", ShadowToast.getTextOfLatestToast());
        // On success the new file's path goes to AppHelper.musicpath and the preview screen opens
        // to play it.
        assertEquals(tone.getPath(), AppHelper.musicpath);
        assertEquals(PreviewSongActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailingStepSaysSoAndOpensNoPreview() throws Exception {
        Phone.pickSong(screen, screen.addsong, song("Music/song.mp3", 20), "20000");
        // The speech file does not exist, so an ffmpeg step fails.
        addText("Anna", new File(Phone.external("AudioMixer/EchoEffect/missing.mp3")));
        screen.makerel.performClick();
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.titletagEdit)).setText("Broken");
        title.findViewById(R.id.saveebtn).performClick();
        Phone.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("FAILED with output : ");
            }
        });
        // The step counter stays at 2 after the failure.
        assertEquals(2, screen.mixstep);
        // The last screen opened is still the text screen: no preview.
        assertEquals(SetMyTextActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutMountedStorageTheScreenStillOpens() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SelectAudioActivity unmounted = Robolectric.buildActivity(SelectAudioActivity.class).setup().get();
        // Even with storage removed, the screen's FinalPathsilent folder exists.
        assertTrue(unmounted.FinalPathsilent.isDirectory());
    }

    @Test
    public void backStartsAFreshHomeScreen() {
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Back finishes this screen and starts HomeActivity again.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewPlaysTheToneAndSetsItAsRingtone() throws Exception {
        File tone = song("AudioMixer/SaveMp3/Anna.mp3", 3);
        AppHelper.musicpath = tone.getPath();
        // The shadow player needs media info for a data source before it can prepare it; here the
        // tone is 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // The listener captures the player that PreviewSongActivity creates on its first Play tap.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer media_player, ShadowMediaPlayer shadow) {
                player[0] = media_player;
            }
        });
        PreviewSongActivity preview = Robolectric.buildActivity(PreviewSongActivity.class).setup().get();
        assertEquals("Anna.mp3", preview.songnametxt.getText().toString());
        preview.playbtn.performClick();
        assertTrue(player[0].isPlaying());
        assertEquals(DataSource.toDataSource(tone.getPath()), shadowOf(player[0]).getDataSource());
        // A second tap pauses the same player and resets the label to Play.
        preview.playbtn.performClick();
        assertFalse(player[0].isPlaying());
        assertEquals("Play", preview.playbtn.getText().toString());

        preview.ringtonebtn.performClick();
        assertEquals(Uri.fromFile(tone), RingtoneManager.getActualDefaultRingtoneUri(preview, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone set!", ShadowToast.getTextOfLatestToast());
    }
}
