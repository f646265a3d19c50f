/*
 * Lets the user pick a song and an audio clip returned by the text screen, then builds a looping
 * track with ffmpeg. A silent clip of the chosen length is appended to that clip, the song is
 * lowered in volume, and the clip plus its gap is looped over the quieter song into a named MP3.
 * The build is a chain of four ffmpeg commands; each one is started from the previous command's
 * success callback and tracked through the shared mixstep counter. Moves to the text screen, the
 * preview screen or home go through action_name, so that an interstitial ad's close callback can
 * resume the same move. Native and interstitial ads load on resume, depending on flags kept in
 * FastSave.
 */
package com.garrilio.dj.namemixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Holds the picked song path, the clip path and the chosen gap length as fields, because the
 * ffmpeg steps run in callbacks and read them later rather than taking parameters.
 */
public class SelectAudioActivity extends AppCompatActivity {
    /**
     * Each File field set in onCreate marks a folder under AudioMixer that is created when
     * external storage is mounted, or an app-private directory otherwise.
     */
    File FinalMixer;
    RelativeLayout addtxtrel, addsong, makerel;
    TextView select_audio_txt, yourtxt, durationtxt, pregresnum, pgtxt, titletxtmaketone;
    ImageView predurimg, nextdurimg;
    String file1;
    String file2;
    String TTSpath;
    /**
     * Pipeline position read by the ffmpeg callbacks: makeblank sets it to 1 and each success
     * moves it one step forward, up to 5.
     */
    int mixstep = 0;
    String output;
    String Lawsound;
    /**
     * Name typed in the title dialog; it becomes the output file name under SaveMp3 and appears in
     * the success toast.
     */
    String fnametitle = "";
    /**
     * Static reference to the running instance, handed to the consent helper in AdMobConsent.
     */
    public static Activity select_audio_activity;
    boolean isPresent;
    EditText titletagEdit;
    Dialog dialog;
    /**
     * Pending move after an interstitial ad: one of BACK, SET_TEXT or PREVIEW_SONG, compared
     * without regard to case in NextScreen.
     */
    String action_name = "back";
    String BACK = "back";
    String SET_TEXT = "set_text";
    String PREVIEW_SONG = "preview_song";
    Animation objAnimation;
    /**
     * Stays empty until a song is picked; the make button checks for this empty value.
     */
    String songpath = "";
    File FinalSaveMp3;
    String songduration;
    /**
     * Seconds of silence as text, inserted straight into the ffmpeg -t option; the make button
     * overwrites it from the shown label before each build.
     */
    String durationtime = "10";
    /**
     * Labels the user can step through; setvisi rebuilds the list as a prefix of the full list,
     * depending on the song's length.
     */
    ArrayList<String> durationlist = new ArrayList<String>();
    /**
     * Index into durationlist of the label shown in durationtxt; the arrow buttons keep it between
     * 0 and size - 1.
     */
    int durationposition = 0;

    AdRequest interstitial_adRequest;
    /**
     * A fresh instance is created by every LoadAd call; ShowInterstitialAd only shows it once
     * isLoaded reports true.
     */
    InterstitialAd ad_mob_interstitial;

    /*Start Facebook Ads*/
    NativeAd nativeAd;
    /**
     * Created once, for the first loaded native ad, and then kept at index 0 of the choices
     * container.
     */
    @Nullable
    private AdChoicesView adChoicesView;
    LinearLayout adChoicesContainer;
    LayoutInflater fb_inflater;
    LinearLayout fb_ad_layout;
    LinearLayout fb_adView;
    /*End Facebook Ads*/

    File FinalPathsilent;//SilentAudio
    File FinalPathTTSfiledsaved;
    File FinalPathTTSfiledtemp;

    /**
     * Replaced in onCreate by FFmpeg.getInstance(this); every command here runs through this
     * instance.
     */
    @Inject
    FFmpeg ffmpeg;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);

        select_audio_activity = SelectAudioActivity.this;

        // Installs a VM policy built with no detections enabled, which replaces any policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        // Decides, for each folder below, between a folder on external storage and a private
        // getDir folder.
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isPresent) {
            // The ffmpeg commands later write into these folders by literal path, so the folders
            // have to exist before the first command runs.
            FinalPathsilent = new File(Environment.getExternalStorageDirectory() + "/AudioMixer/Silent");
            if (!FinalPathsilent.exists()) {
                FinalPathsilent.mkdirs();
            }
        } else {
            FinalPathsilent = getDir("AudioMixer_Silent", MODE_PRIVATE);
        }
        if (isPresent) {
            FinalPathTTSfiledsaved = new File(Environment.getExternalStorageDirectory() + "/AudioMixer/TTSfiles/Saved");
            if (!FinalPathTTSfiledsaved.exists()) {
                FinalPathTTSfiledsaved.mkdirs();
            }
        } else {
            FinalPathTTSfiledsaved = getDir("AudioMixer_TTSfiles_Saved", MODE_PRIVATE);
        }
        if (isPresent) {
            FinalPathTTSfiledtemp = new File(Environment.getExternalStorageDirectory() + "/AudioMixer/TTSfiles/Temp");
            if (!FinalPathTTSfiledtemp.exists()) {
                FinalPathTTSfiledtemp.mkdirs();
            }
        } else {
            FinalPathTTSfiledtemp = getDir("AudioMixer_TTSfiles_Temp", MODE_PRIVATE);
        }
        if (isPresent) {
            FinalMixer = new File(Environment.getExternalStorageDirectory() + "/AudioMixer/Mixer");
            if (!FinalMixer.exists()) {
                FinalMixer.mkdirs();
            }
        } else {
            FinalMixer = getDir("AudioMixer_Mixer", MODE_PRIVATE);
        }

        // FinalSaveMp3 is assigned three times in a row; each block still creates its folder, and
        // the field ends up pointing at the Lawsound folder.
        if (isPresent) {
            FinalSaveMp3 = new File(Environment.getExternalStorageDirectory() + "/AudioMixer/SaveMp3");
            if (!FinalSaveMp3.exists()) {
                FinalSaveMp3.mkdirs();
            }
        } else {
            FinalSaveMp3 = getDir("AudioMixer_SaveMp3", MODE_PRIVATE);
        }
        if (isPresent) {
            FinalSaveMp3 = new File(Environment.getExternalStorageDirectory() + "/AudioMixer/EchoEffect");
            if (!FinalSaveMp3.exists()) {
                FinalSaveMp3.mkdirs();
            }
        } else {
            FinalSaveMp3 = getDir("AudioMixer_EchoEffect", MODE_PRIVATE);
        }

        if (isPresent) {
            FinalSaveMp3 = new File(Environment.getExternalStorageDirectory() + "/AudioMixer/Lawsound");
            if (!FinalSaveMp3.exists()) {
                FinalSaveMp3.mkdirs();
            }
        } else {
            FinalSaveMp3 = getDir("AudioMixer_Lawsound", MODE_PRIVATE);
        }
        // Full list of choices, shown before any song is picked; setvisi replaces it once a song's
        // length is known.
        durationlist.add("5 sec");
        durationlist.add("10 sec");
        durationlist.add("20 sec");
        durationlist.add("30 sec");
        durationlist.add("45 sec");
        durationlist.add("1 min");

        // The binary has to load before execute is called; on a failed load, a dialog closes the
        // activity.
        ffmpeg = FFmpeg.getInstance(this);
        loadFFMpegBinary();
        initUI();

        addtxtrel = (RelativeLayout) findViewById(R.id.addtxtrel);
        addsong = (RelativeLayout) findViewById(R.id.addsong);
        makerel = (RelativeLayout) findViewById(R.id.makerel);

        select_audio_txt = (TextView) findViewById(R.id.select_audio_txt);
        // Selecting the label lets it scroll its text when that text is wider than the view, which
        // it does for long song names.
        select_audio_txt.setSelected(true);
        yourtxt = (TextView) findViewById(R.id.yourtxt);
        titletxtmaketone = (TextView) findViewById(R.id.titletxtmaketone);
        TextView setdurtxt = (TextView) findViewById(R.id.setdurtxt);
        predurimg = (ImageView) findViewById(R.id.predurimg);
        nextdurimg = (ImageView) findViewById(R.id.nextdurimg);
        durationtxt = (TextView) findViewById(R.id.durationtxt);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), AppHelper.fontpath);
        titletxtmaketone.setTypeface(custom_font);
        select_audio_txt.setTypeface(custom_font);
        yourtxt.setTypeface(custom_font);
        durationtxt.setTypeface(custom_font);
        setdurtxt.setTypeface(custom_font);

        // Steps one label back. For example, from index 1 ("10 sec") it moves to index 0 ("5 sec")
        // and hides this arrow, since no earlier choice exists.
        predurimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                int size = durationlist.size();
                // Runs only when a previous label exists, so the index never drops below 0.
                if (durationposition < size && durationposition > 0) {

                    durationposition = durationposition - 1;

                    durationtxt.setText(durationlist.get(durationposition));


                    if (durationposition == 0) {
                        predurimg.setVisibility(View.GONE);
                    } else {
                        predurimg.setVisibility(View.VISIBLE);
                    }
                    nextdurimg.setVisibility(View.VISIBLE);

                }
            }
        });
        // Steps one label forward and hides this arrow on the last label; in a six-item list,
        // index 5 ("1 min") hides it.
        nextdurimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                int size = durationlist.size();
                // The second test is enough on its own to stop at size - 1; with an empty list
                // neither test passes and nothing happens.
                if (durationposition < size && durationposition < size - 1) {
                    durationposition = durationposition + 1;

                    durationtxt.setText(durationlist.get(durationposition));

                    if (durationposition == size - 1) {
                        nextdurimg.setVisibility(View.GONE);
                    } else {
                        nextdurimg.setVisibility(View.VISIBLE);
                    }
                    predurimg.setVisibility(View.VISIBLE);
                }
            }
        });
        // With ads on, it shows a loaded interstitial and goes to the text screen when the ad
        // closes, or goes there at once; LoadAd then prepares the next ad.
        addtxtrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                action_name = SET_TEXT;
                if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                {
                    ShowInterstitialAd();
                    LoadAd();
                }else {
                    SetTextScreen();
                }
            }
        });
        // Request code 1 sends the picked item's URI to onActivityResult.
        addsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Audio"), 1);
            }
        });

        // Starts a build only when both a song and the clip's display text are set; otherwise one
        // of three toasts names what is missing.
        makerel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);

                // If setvisi left the label empty because the song is too short, no branch below
                // matches and the error toast is shown.
                if (!songpath.equals("") && !yourtxt.getText().toString().equals("")) {


                    // Maps the shown label to seconds for the silence length. These labels must
                    // match the strings put into durationlist exactly.
                    if (durationtxt.getText().toString().equals("5 sec")) {
                        durationtime = "5";
                        AddFileName();
                    } else if (durationtxt.getText().toString().equals("10 sec")) {
                        durationtime = "10";
                        AddFileName();
                    } else if (durationtxt.getText().toString().equals("20 sec")) {
                        durationtime = "20";
                        AddFileName();
                    } else if (durationtxt.getText().toString().equals("30 sec")) {
                        durationtime = "30";
                        AddFileName();
                    } else if (durationtxt.getText().toString().equals("45 sec")) {
                        durationtime = "45";
                        AddFileName();
                    } else if (durationtxt.getText().toString().equals("1 min")) {
                        durationtime = "60";
                        AddFileName();
                    } else {
                        GarriLioClass.ShowErrorToast(SelectAudioActivity.this, "Something is wrong!");
                    }


                } else {
                    if (songpath.equals("") && yourtxt.getText().toString().equals("")) {
                        GarriLioClass.ShowErrorToast(SelectAudioActivity.this, "Select your text and Song First!");
                    } else if (yourtxt.getText().toString().equals("")) {
                        GarriLioClass.ShowErrorToast(SelectAudioActivity.this, "Select your text!");

                    } else {
                        GarriLioClass.ShowErrorToast(SelectAudioActivity.this, "Select your song!");
                    }

                }

            }
        });

    }

    /**
     * Code 1 handles a picked song; code 101 handles the return from the text screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    // data is read only for an OK result, because a cancelled pick may return no
                    // Intent.
                    Uri uri = data.getData();
                    try {

                        // Any failure in the steps below, such as a null path or missing duration
                        // metadata, ends in the catch and its toast, leaving the duration list as
                        // it was.
                        songpath = getAudioPath(uri);
                        File file = new File(songpath);
                        select_audio_txt.setText(file.getName());

                        // The metadata duration is in milliseconds: "95000" gives 95 seconds,
                        // which is over 60, so setvisi offers all six labels.
                        songduration = gettotaltimestorage(songpath);
                        int songDurationMillis = Integer.parseInt(songduration);
                        long songDurationSeconds = TimeUnit.MILLISECONDS.toSeconds(songDurationMillis);
                        setvisi(songDurationSeconds);
                    } catch (Exception ex) {
                        GarriLioClass.ShowErrorToast(this, "Unable to process,try again!");
                    }

                }
            }
        } else if (requestCode == 101) {

            // Reads the static fields set by the text screen whatever the result code was, so a
            // cancelled visit can still copy their current values.
            yourtxt.setText(SetMyTextActivity.Stringdisplayname);
            TTSpath =  SetMyTextActivity.TTSfilepath;
         }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First pipeline step; AddFileName calls it after the title is accepted, and it resets mixstep
     * to 1 so that a failed earlier run starts over.
     */
    public void makeblank() {
        file2 = songpath;

        // The ffmpeg commands carry no -y overwrite flag, so any old output is removed first,
        // trying the path, then its canonical form, then deleteFile.
        String silentoutput = Environment.getExternalStorageDirectory().getPath() + "/AudioMixer/Silent/SilentAudio.mp3";
        Uri delUri = Uri.parse(silentoutput);
        File SilentFile = new File(delUri.getPath());
        SilentFile.delete();
        if (SilentFile.exists()) {
            try {
                SilentFile.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (SilentFile.exists()) {
                getApplicationContext().deleteFile(SilentFile.getName());
            }
        }

        // Asks for an empty stereo source at 44100 Hz cut to durationtime seconds: "10" gives a 10
        // second silent MP3.
        String silentflag="-f lavfi -i anullsrc=channel_layout=stereo:sample_rate=44100 -t "+durationtime+" "+silentoutput;
        // Split on single spaces, so no part of the command may contain a space, including the
        // storage path.
        String[] silent = silentflag.split(" ");
        if (silent.length != 0) {
            mixstep = 1;
            execFFmpegBinary(silent);//make blank SilentAudio.mp3
        } else {
            GarriLioClass.ShowErrorToast(this, getString(R.string.empty_command_toast));
        }


    }

    /**
     * Second step, run after the silence exists: it joins the clip and the silence into
     * mixmakelength.mp3, so each loop plays the clip and then the chosen gap.
     */
    public void mergesilentwithttsfile() {

        file1 = TTSpath;
        String silentoutput = Environment.getExternalStorageDirectory().getPath() + "/AudioMixer/Silent/SilentAudio.mp3";
        String mergeoutput = Environment.getExternalStorageDirectory().getPath() + "/AudioMixer/Mixer/mixmakelength.mp3";

        Uri delUri = Uri.parse(mergeoutput);
        File mergeFile = new File(delUri.getPath());
        mergeFile.delete();
        if (mergeFile.exists()) {
            try {
                mergeFile.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mergeFile.exists()) {
                getApplicationContext().deleteFile(mergeFile.getName());
            }
        }
        // The concat filter takes stream 0 of the clip and then stream 0 of the silence, audio
        // only, in that order; passing the arguments as an array keeps paths with spaces intact.
        String[] commandmerge = {"-i", file1, "-i", silentoutput, "-filter_complex", "[0:0][1:0]concat=n=2:v=0:a=1[out]", "-map", "[out]", mergeoutput};
        if (commandmerge.length != 0) {
            execFFmpegBinary(commandmerge);//Concat the TTS file and SilentAudio.mp3 into mixmakelength.mp3
        } else {
            GarriLioClass.ShowErrorToast(this, getString(R.string.empty_command_toast));
        }

    }


    /**
     * Third step: writes a copy of the picked song at 0.3 of its volume, so the looped clip stands
     * out over it.
     */
    public void Lawsound() {

        file2 = songpath;
        Lawsound = Environment.getExternalStorageDirectory() + "/AudioMixer/Lawsound/lawsound.mp3";

        // volume=0.3 scales the amplitude of every sample to 30 percent; the output name is fixed,
        // and the file is deleted before each run.
        String[] commands = {"-i", file2, "-filter:a", "volume=0.3", Lawsound};
        Uri delUri = Uri.parse(Lawsound);
        File lawFile = new File(delUri.getPath());
        lawFile.delete();
        if (lawFile.exists()) {
            try {
                lawFile.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (lawFile.exists()) {
                getApplicationContext().deleteFile(lawFile.getName());
            }
        }
        if (commands.length != 0) {
            execFFmpegBinary(commands);
        } else {
            GarriLioClass.ShowErrorToast(this, getString(R.string.empty_command_toast));
        }

    }

    /**
     * Fourth step: it mixes the quieter song with mixmakelength.mp3 played on a loop into the
     * named file.
     */
    public void maketonefun() {

        output = Environment.getExternalStorageDirectory().getPath()+"/AudioMixer/SaveMp3/" + fnametitle + ".mp3";

        // Shares the final path through AppHelper before the command runs.
        AppHelper.musicpath=output;
        String LoopPath=Environment.getExternalStorageDirectory().getPath() + "/AudioMixer/Mixer/mixmakelength.mp3";

        // amovie loops the clip up to 999 times, and duration=shortest ends the mix when the
        // shorter input ends, which is normally the song.
        String[] commandduration = {"-i",Lawsound, "-filter_complex","amovie="+LoopPath+":loop=999[s];[0][s]amix=duration=shortest ", output};

        if (commandduration.length != 0) {
            execFFmpegBinary(commandduration);//make final ringtone
        } else {
            GarriLioClass.ShowErrorToast(this, getString(R.string.empty_command_toast));
        }

    }


    /**
     * A failed load, reported either through the callback or through the exception, leads to the
     * same dialog.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * Not cancelable, so the user can only press OK, which finishes the activity.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * The dialog is created once here and reused by every command; its layout is set later, during
     * step 1's progress.
     */
    private void initUI() {
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle(null);
    }


    /**
     * Runs one ffmpeg command. The pipeline moves on from onSuccess, so each step starts only
     * after the previous file has been written. mixstep holds the step: 1 silence, 2 concat, 3
     * volume, 4 final mix, 5 done.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {

                    // The chain stops because mixstep does not advance; the next makeblank call
                    // sets it back to 1.
                    GarriLioClass.ShowErrorToast(SelectAudioActivity.this, "FAILED with output : "+s);
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(String s) {
                    // Moves the chain forward: each branch sets the next step number before it
                    // starts the next command, so that this callback reads the right step when
                    // that command succeeds.
                    if (mixstep == 1)


                    {
                        mixstep = 2;
                        mergesilentwithttsfile();

                    } else if (mixstep == 2) {
                        mixstep = 3;
                        Lawsound();
                    } else if (mixstep == 3) {
                        mixstep = 4;
                        maketonefun();

                    }
                    else if (mixstep == 4) {
                        // After the final mix there is no further command; onFinish reacts to step
                        // 5.
                        mixstep = 5;

                    }
                }

                @Override
                public void onProgress(String s) {
                    // The layout is set and its views are found only during step 1, and later
                    // steps reuse pgtxt and pregresnum, so step 1 has to report progress before
                    // them.
                    if (mixstep == 1)
                    {

                        progressDialog.setContentView(R.layout.progress_dialog);
                        pgtxt = (TextView) progressDialog.findViewById(R.id.pgrostxt);
                        pregresnum = (TextView) progressDialog.findViewById(R.id.pregresnum);

                    }
                    if (mixstep == 1)
                    {
                        pgtxt.setText(R.string.pg1);
                        pregresnum.setText("1");

                    }
                    else if (mixstep == 2)
                    {
                        pgtxt.setText(R.string.pg2);
                        pregresnum.setText("2");

                    }
                    else if (mixstep == 3)
                    {
                        pgtxt.setText(R.string.pg3);
                        pregresnum.setText("3");

                    }
                    else if (mixstep == 4)
                    {
                        pgtxt.setText(R.string.pg4);
                        pregresnum.setText("4");

                    }

                }

                @Override
                public void onStart() {
                    // The dialog is shown at the start of every command but is dismissed only at
                    // step 5, or when a step fails.
                    progressDialog.show();
                }

                @Override
                public void onFinish() {

                    // Only the fourth command ends with mixstep at 5, so this block runs once per
                    // build, after the output file is written.
                    if(mixstep==5)
                    {

                        GarriLioClass.ShowSuccessToast(SelectAudioActivity.this, "SUCCESS File Save into /AudioMixer/SaveMp3/" +fnametitle + ".mp3 ");


                        progressDialog.dismiss();

                        // Same ad-then-move pattern as the text button, but it leads to the
                        // preview screen.
                        action_name = PREVIEW_SONG;
                        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        {
                            ShowInterstitialAd();
                            LoadAd();
                        }else {
                            PreviewSongScreen();
                        }
                    }

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing
        }
    }
    /**
     * Maps a content URI to a file path by reading the DATA column of the first row;
     * loadInBackground runs right away on the calling thread.
     */
    private String getAudioPath(Uri uri) {
        String[] data = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, data, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        // If the cursor has no rows, getString fails, and the caller's catch shows a toast.
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Asks for an output name before building; the pipeline starts only for a name that is not
     * empty and that does not yet exist in SaveMp3.
     */
    public void AddFileName() {
        dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.tagdialog);
        titletagEdit = (EditText) dialog.findViewById(R.id.titletagEdit);
        TextView titletxtdialog = (TextView) dialog.findViewById(R.id.titletxtdialog);
        // Cleared each time because a new dialog and layout are created on every call.
        titletagEdit.setText("");

        Typeface custom_font = Typeface.createFromAsset(getAssets(), AppHelper.fontpath);
        titletagEdit.setTypeface(custom_font);
        titletxtdialog.setTypeface(custom_font);

        ImageView saveebtn = (ImageView) dialog.findViewById(R.id.saveebtn);
        ImageView closebtn = (ImageView) dialog.findViewById(R.id.closebtn);
        saveebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titletagEdit.getText().toString().equals("")) {
                    GarriLioClass.ShowErrorToast(SelectAudioActivity.this, "Enter title first!");
                } else {
                    fnametitle = titletagEdit.getText().toString();
                   output = Environment.getExternalStorageDirectory().getPath()+"/AudioMixer/SaveMp3/" + fnametitle + ".mp3";

                    File mydir = new File(output);
                    // Refuses to overwrite an earlier result with the same name; the dialog stays
                    // open so another name can be typed.
                    if (mydir.exists()) {
                        GarriLioClass.ShowErrorToast(SelectAudioActivity.this, "File Name Already Present, Please Enter Different name!");


                    } else {
                        // Starts the four-step chain; the remaining steps run from the ffmpeg
                        // callbacks after this dialog closes.
                        makeblank();
                        dialog.dismiss();
                    }

                }
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Offers only gaps the song can hold, using strict comparisons: a 35 second song offers 5, 10,
     * 20 and 30 sec, and a 30 second song offers only 5, 10 and 20 sec.
     */
    public void setvisi(long songDurationSeconds) {

        // Each branch rebuilds the list from scratch, selects index 0 and hides the back arrow;
        // the forward arrow shows only when more than one label exists.
        if (songDurationSeconds > 60) {
            durationlist.clear();
            durationlist.add("5 sec");
            durationlist.add("10 sec");
            durationlist.add("20 sec");
            durationlist.add("30 sec");
            durationlist.add("45 sec");
            durationlist.add("1 min");

            predurimg.setVisibility(View.GONE);
            nextdurimg.setVisibility(View.VISIBLE);

            durationposition = 0;
            durationtxt.setText(durationlist.get(durationposition));

        } else if (songDurationSeconds > 45) {
            durationlist.clear();
            durationlist.add("5 sec");
            durationlist.add("10 sec");
            durationlist.add("20 sec");
            durationlist.add("30 sec");
            durationlist.add("45 sec");

            predurimg.setVisibility(View.GONE);
            nextdurimg.setVisibility(View.VISIBLE);

            durationposition = 0;
            durationtxt.setText(durationlist.get(durationposition));

        } else if (songDurationSeconds > 30) {
            durationlist.clear();
            durationlist.add("5 sec");
            durationlist.add("10 sec");
            durationlist.add("20 sec");
            durationlist.add("30 sec");

            predurimg.setVisibility(View.GONE);
            nextdurimg.setVisibility(View.VISIBLE);

            durationposition = 0;
            durationtxt.setText(durationlist.get(durationposition));

        } else if (songDurationSeconds > 20) {
            durationlist.clear();
            durationlist.add("5 sec");
            durationlist.add("10 sec");
            durationlist.add("20 sec");

            predurimg.setVisibility(View.GONE);
            nextdurimg.setVisibility(View.VISIBLE);

            durationposition = 0;
            durationtxt.setText(durationlist.get(durationposition));

        } else if (songDurationSeconds > 10) {
            durationlist.clear();
            durationlist.add("5 sec");
            durationlist.add("10 sec");

            predurimg.setVisibility(View.GONE);
            nextdurimg.setVisibility(View.VISIBLE);

            durationposition = 0;
            durationtxt.setText(durationlist.get(durationposition));

        } else if (songDurationSeconds > 5) {
            durationlist.clear();
            durationlist.add("5 sec");

            predurimg.setVisibility(View.GONE);
            nextdurimg.setVisibility(View.GONE);

            durationposition = 0;
            durationtxt.setText(durationlist.get(durationposition));

        } else {
            // A song of 5 seconds or less gets no choices; the label is left empty, so the make
            // button will not start a build.
            durationlist.clear();

            predurimg.setVisibility(View.GONE);
            nextdurimg.setVisibility(View.GONE);


            durationtxt.setText("");
            GarriLioClass.ShowInfoToast(this,"You can not set duration for this song!");
        }


    }

    /**
     * Returns the duration in milliseconds as text, or whatever extractMetadata gives when the key
     * is absent; the retriever is released on every path.
     */
    public String gettotaltimestorage(String strLoc) throws IOException {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(strLoc);
            return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            mmr.release();
        }
    }

    /**
     * Ad state is checked on every resume, so a consent or purchase flag changed on another screen
     * applies when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();


        AdMobConsent();
    }

    /**
     * Ads load only when REMOVE_ADS is unset and the device is online; EEA users also need
     * ADS_CONSENT_SET, and otherwise the consent flow runs first.
     */
    private void AdMobConsent() {
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
        if (GarriLioClass.isOnline(this)) {
            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                    AdsProcess();
                } else {
                    GarriLioClass.DoConsentProcess(this, select_audio_activity);
                }
            } else {
                AdsProcess();
            }
        } else {
            HideViews();
        }
        }else {
            HideViews();
        }

    }

    /**
     * Both ad types load only when GOOGLE_PLAY_STORE_USER_ONLY is set; otherwise the ad area is
     * hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadFBNativeAd();
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * Hiding the container also stops a late native ad from showing.
     */
    private void HideViews() {
        fb_ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
    }

    /*FB Start*/
    private void LoadFBNativeAd() {
        // The container stays hidden and empty until onAdLoaded, so a failed load leaves no blank
        // space behind.
        fb_ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
        fb_ad_layout.removeAllViews();
        fb_inflater = getLayoutInflater();

        fb_adView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_ad_unit, fb_ad_layout, false);
        fb_ad_layout.addView(fb_adView);

        // The ad unit id comes from GarriLioHelper.fb_native_id.
        nativeAd = new NativeAd(SelectAudioActivity.this, GarriLioHelper.fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                if (nativeAd == ad) {
                    Log.e("Home:", "Facebook Native Ad Media Download!");
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("Home:", "Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                Log.e("Home:", "Facebook Native Ad Loaded!");
                // The container becomes visible before the checks below, so a stale callback still
                // shows the container.
                fb_ad_layout.setVisibility(View.VISIBLE);
                // Ignores callbacks for an ad that is not the current nativeAd, such as one from
                // an earlier call.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (fb_adView == null) {
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();
                adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // Adds the choices view only once, but the container is hidden straight
                // afterwards.
                if (adChoicesView == null && adChoicesContainer != null) {
                    adChoicesView = new AdChoicesView(SelectAudioActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }
                adChoicesContainer.setVisibility(View.GONE);
                // Create native UI using the ad metadata.
                SelectAudioActivity.FBInflateAd(nativeAd, fb_adView, SelectAudioActivity.this);
                // The listener returns false, so touches still reach the ad's own click handling.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            int id = view.getId();
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.e("Home:", "Facebook Native Ad Click!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.e("Home:", "Facebook Native Ad Logging Impression!");
            }
        });
        // MediaCacheFlag.NONE loads without caching the media ahead of time.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Fills the inflated ad layout with the ad's text and media; the body text is set but hidden,
     * and only the call-to-action button is registered as clickable.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, final Context context) {
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        // Every media event is only logged, under the listener's own toString as the tag.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                Log.e(this.toString(), "MediaViewEvent: " + "Volume " + v);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Completed");
            }
        });
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // The button is set to INVISIBLE rather than GONE when there is no call to action, which
        // keeps the layout size.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        //set view visible
        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        nativeAdBody.setVisibility(View.GONE);
        sponsoredLabel.setVisibility(View.VISIBLE);

        // Register the Call to Action as clickable
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // The media view and icon view are passed separately from the clickable list, so that the
        // ad SDK can fill them itself.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
        // Need to explicitly tag NativeComponentTags
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /*FB Ends*/
    @Override
    protected void onDestroy() {
        // Releases the native ad's view binding and resources when the activity ends.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }
    /**
     * Builds an interstitial request, non-personalized through the npa extra when
     * SHOW_NON_PERSONALIZE_ADS is set, and starts loading it; failures are only printed.
     */
    private void LoadAd() {

        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(GarriLioHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            // The listener is set after loadAd is called; only a close does anything, and it
            // continues the move stored in action_name.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    NextScreen();

                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * super finishes this activity, then StartScreen opens a new home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        action_name = BACK;
        StartScreen();
    }

    /**
     * Falls through to NextScreen whenever no ad is ready, so the user's move never waits on an
     * ad.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    /**
     * Routes by action_name; an unknown value does nothing.
     */
    private void NextScreen() {

        if (action_name.equalsIgnoreCase(BACK)) {
            StartScreen();
        } else if (action_name.equalsIgnoreCase(SET_TEXT)) {
            SetTextScreen();
        } else if (action_name.equalsIgnoreCase(PREVIEW_SONG)) {
            PreviewSongScreen();
        }
    }

    /**
     * Finishes any existing home instance before starting a fresh one, so only one home screen
     * stays.
     */
    private void StartScreen() {
        if (HomeActivity.home_activity != null) {
            HomeActivity.home_activity.finish();
        }
        startActivity(new Intent(SelectAudioActivity.this, HomeActivity.class));
        finish();
    }

    private void BackScreen() {
        finish();
    }

    /**
     * Request code 101 makes onActivityResult read the text screen's static results.
     */
    private void SetTextScreen() {
        startActivityForResult(new Intent(SelectAudioActivity.this, SetMyTextActivity.class), 101);

   }

    /**
     * Opened after a finished build; the output path is in AppHelper.musicpath.
     */
    private void PreviewSongScreen() {
        startActivity(new Intent(SelectAudioActivity.this, PreviewSongActivity.class));
    }

}
