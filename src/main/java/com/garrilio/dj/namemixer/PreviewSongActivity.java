/*
 * Plays and pauses the file named by AppHelper.musicpath and makes it the default ringtone. The
 * path is read when the screen is created. One MediaPlayer is built on the first Play tap, reused
 * for each later toggle, and released when the screen is destroyed.
 */
package com.garrilio.dj.namemixer;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Plays the tone at AppHelper.musicpath and sets it as the phone's ringtone.
 */
public class PreviewSongActivity extends AppCompatActivity {

    TextView songnametxt;
    Button playbtn, ringtonebtn;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_song);

        final File song_file = new File(AppHelper.musicpath);

        songnametxt = (TextView) findViewById(R.id.songnametxt);
        playbtn = (Button) findViewById(R.id.playbtn);
        ringtonebtn = (Button) findViewById(R.id.ringtonebtn);
        songnametxt.setText(song_file.getName());

        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is created lazily, so opening the screen without playing allocates
                // and prepares nothing.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(AppHelper.musicpath);
                        // prepare is synchronous, so start below is reached only once the file has
                        // been opened and is ready to play.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        GarriLioClass.ShowErrorToast(PreviewSongActivity.this, "Unable to play this tone!");
                        return;
                    }
                }
                // The same button toggles. A playing tone is paused and the label goes back to
                // Play; otherwise playback starts or resumes and the label becomes Pause.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playbtn.setText(R.string.play);
                } else {
                    mediaPlayer.start();
                    playbtn.setText(R.string.pause);
                }
            }
        });

        ringtonebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneManager.setActualDefaultRingtoneUri(PreviewSongActivity.this, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(song_file));
                GarriLioClass.ShowSuccessToast(PreviewSongActivity.this, getString(R.string.ringtone_set));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
