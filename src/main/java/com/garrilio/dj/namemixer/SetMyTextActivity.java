/*
 * Turns typed text into speech with an echo effect, then either plays the result as a preview or
 * hands it back by finishing the screen. A Speak or Done click deletes the old files and queues
 * the text for TextToSpeech to write an mp3 under AudioMixer/TTSfiles/Temp. The engine's
 * completion callback passes that file to makeecho, which runs an FFmpeg aecho command into
 * AudioMixer/EchoEffect/Echoeffectfinal.mp3. On success, startaudio reads speaktime: a nonzero
 * value plays the result, while zero stores the text and path in the static Stringdisplayname and
 * TTSfilepath and finishes. A two-tab pager labelled Echo Effect and Custom sits below, and each
 * resume may load a native banner ad.
 */
package com.garrilio.dj.namemixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Serves as its own TextToSpeech init listener, so the engine language is set in onInit. It is
 * also the tab listener that moves the pager.
 */
public class SetMyTextActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, TabLayout.OnTabSelectedListener {
    ImageView done;
    TextToSpeech textToSpeech;
    EditText Edityourtxt;
    TextView speaktxt;
    RelativeLayout speak_btn;
    /**
     * Text of the last recording started by Speak or Done. Done compares the text box to it to
     * decide whether the last echo file still matches what is typed.
     */
    String speakTextTxt;
    /**
     * 0 until Speak is pressed, then 1 until Done records anew. It decides whether an echo result
     * is played or returned.
     */
    int speaktime = 0;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabsPagerAdapter mAdapter;

    ProgressDialog progressDialog;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy. The consent
     * process receives it.
     */
    public static Activity set_text_activity;

    /**
     * Replaced with the library singleton in onCreate, before loadFFMpegBinary or any command uses
     * it.
     */
    @Inject
    FFmpeg ffmpeg;
    Dialog dialog;
    EditText titletagEdit;
    AlertDialog alertDialog;

    /**
     * Path of the echo result, set by makeecho on each run. It stays null until the first echo,
     * and Done's reuse check tests for that.
     */
    String output;
    Animation objAnimation;
    /**
     * Preview player. Each new preview releases the previous one, and onDestroy releases the last.
     */
    MediaPlayer mediaPlayer;
    /**
     * File name the engine writes: the fixed tmpaudio.mp3 under Temp, or the typed title plus .mp3
     * under Saved.
     */
    String tempFilename;
    /**
     * Static, so the result text and audio path outlive this activity once it finishes.
     * TTSfilepath also names the speech file that the echo step reads.
     */
    public static String Stringdisplayname, TTSfilepath;
    TextView titletst;

    /*----------------------------------------------------------*/
    private boolean isAdViewAdded;
    /**
     * The ad currently loading. onAdLoaded ignores callbacks for any other ad object, and
     * isAdViewAdded is reset on each load so the inflated view joins the container once per load.
     */
    @Nullable
    private NativeBannerAd fb_banner_ad;
    private LinearLayout mAdView;
    private RelativeLayout mAdChoicesContainer;
    private RelativeLayout fb_ad_layout;
    LayoutInflater fb_inflater;
    /*----------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_my_text);

        // Set before onResume runs the consent code that receives this handle.
        set_text_activity = SetMyTextActivity.this;

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        done = (ImageView) findViewById(R.id.addmytxt);
        speak_btn = (RelativeLayout) findViewById(R.id.speak_btn);
        Edityourtxt = (EditText) findViewById(R.id.Edityourtxt);
        speaktxt = (TextView) findViewById(R.id.speaktxt);
        titletst = (TextView) findViewById(R.id.titletst);

        Typeface face = Typeface.createFromAsset(getAssets(), AppHelper.fontpath);
        speaktxt.setTypeface(face);
        titletst.setTypeface(face);

        // Must come before loadFFMpegBinary, which calls loadBinary on this field.
        ffmpeg = FFmpeg.getInstance(this);

        // Loads the ffmpeg binary up front. If the device can't run it, a non-cancelable dialog
        // closes the screen.
        loadFFMpegBinary();

        initUI();

        // Passing this as the listener routes the engine's ready status to onInit, where US
        // English is chosen.
        textToSpeech = new TextToSpeech(this, this);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            // The engine calls this on its own thread once the speech file is fully written.
            @Override
            public void onDone(String utteranceId) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The echo works on the file named by the static TTSfilepath at the moment
                        // the callback runs, not on the utterance id, which is just the spoken
                        // text.
                        makeecho(TTSfilepath);
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                // On a synthesis error only a toast appears. No echo runs, so nothing plays and
                // nothing is returned.
                runOnUiThread(new Runnable() {
                    public void run() {
                        GarriLioClass.ShowErrorToast(SetMyTextActivity.this, "Unable to process,try again!");
                    }
                });
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);

                if (Edityourtxt.getText().toString().length() == 0) {

                    GarriLioClass.ShowErrorToast(SetMyTextActivity.this, "Enter Your Text First!");


                } else {
                    // Done records anew unless the last Speak's echo of this same text is there to
                    // hand back.
                    if (speaktime == 0 || !Edityourtxt.getText().toString().equals(speakTextTxt) || output == null || !new File(output).exists()) {
                        // A fresh recording from Done must return its result, so the flag goes
                        // back to 0 and startaudio will finish the screen instead of playing.
                        speaktime = 0;

                        speakTextTxt = Edityourtxt.getText().toString();

                        HashMap<String, String> speechParams = new HashMap();
                        // The text itself serves as the utterance id. The progress callbacks never
                        // read it.
                        speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speakTextTxt);


                        String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File mypath = new File(PATH + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/");

                        // Creates AudioMixer/TTSfiles/Temp if it is missing. The result is not
                        // checked.
                        mypath.mkdirs();

                        tempFilename = "tmpaudio.mp3";

                        Stringdisplayname = Edityourtxt.getText().toString();
                        TTSfilepath = Environment.getExternalStorageDirectory().getPath() + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/" + tempFilename;

                        Uri fdelete = Uri.parse(PATH + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/" + tempFilename);
                        File file = new File(fdelete.getPath());
                        // Removes the old speech file in up to three tries: a plain delete, then a
                        // delete through the canonical path, then deleteFile on the app's private
                        // storage under the same name. Each later try runs only while the file
                        // still exists.
                        file.delete();

                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (file.exists()) {
                                getApplicationContext().deleteFile(file.getName());
                            }
                        }

                        String paths = mypath.getAbsolutePath() + "/" + tempFilename;
                        // synthesizeToFile only queues the job and returns before the file is
                        // written. makeecho runs when the engine reports the file done.
                        textToSpeech.synthesizeToFile(speakTextTxt, speechParams, paths);

                        // Also clears the previous echo output, since the ffmpeg command carries
                        // no overwrite flag and Done's reuse check tests that file's existence.
                        // This runs at once, before the queued synthesis finishes.
                        deletefile();

                    } else {

                        // Hands back the text with the echo file of the last preview run.
                        Stringdisplayname = Edityourtxt.getText().toString();
                        // Example: type "hello", press Speak and hear the echo, then press Done
                        // with "hello" still typed. speaktime is 1, the text matches and the echo
                        // file exists, so this branch returns at once with no new recording.
                        TTSfilepath = output;
                        finish();
                    }
                }
            }
        });

        speak_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                if (Edityourtxt.getText().toString().length() == 0) {

                    GarriLioClass.ShowErrorToast(SetMyTextActivity.this, "Enter Your Text First!");

                } else {
                    // Marks that a preview ran, so the following echo is played, not returned, and
                    // a later Done of the same text skips recording. The rest of this branch
                    // repeats Done's record, clear and echo sequence.
                    speaktime = 1;

                    // Kept for Done's reuse check, which compares the text box against it.
                    speakTextTxt = Edityourtxt.getText().toString();

                    HashMap<String, String> speechParams = new HashMap();
                    speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speakTextTxt);

                    String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File mypath = new File(PATH + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/");

                    mypath.mkdirs();

                    tempFilename = "tmpaudio.mp3";

                    Stringdisplayname = Edityourtxt.getText().toString();
                    TTSfilepath = Environment.getExternalStorageDirectory().getPath() + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/" + tempFilename;

                    Uri fdelete = Uri.parse(PATH + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/" + tempFilename);
                    File file = new File(fdelete.getPath());
                    file.delete();

                    if (file.exists()) {
                        try {
                            file.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (file.exists()) {
                            getApplicationContext().deleteFile(file.getName());
                        }
                    }

                    String paths = mypath.getAbsolutePath() + "/" + tempFilename;
                    // As in Done, this only queues the job. The echo runs from onDone and, with
                    // speaktime at 1, is played rather than returned.
                    textToSpeech.synthesizeToFile(speakTextTxt, speechParams, paths);

                    // Removes the last echo output so a Done during or after this preview can't
                    // pick up the old file.
                    deletefile();
                }
            }
        });


        // Tab positions 0 and 1 double as page indexes in both directions: a tab sets the pager
        // item, and a selected page selects the tab at the same index.
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Echo Effect"));
        tabLayout.addTab(tabLayout.newTab().setText("Custom"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.poetrypager);

        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);
        tabLayout.setOnTabSelectedListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes between pages.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must run after the tabs are added, because it restyles only the tab views that exist at
        // that point.
        changeTabsFont();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Asks whether to keep the speech. Yes opens the title dialog; No records to the Temp file and
     * closes the screen.
     */
    private void saveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Do you want Store this file?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        AddTag();
                    }
                });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Writes the text to Temp/tmpaudio.mp3 with the same delete-and-queue steps as
                // Speak, but neither clears the echo output nor changes speaktime.
                speakTextTxt = Edityourtxt.getText().toString();

                HashMap<String, String> speechParams = new HashMap();
                speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speakTextTxt);


                String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
                File mypath = new File(PATH + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/");

                mypath.mkdirs();

                tempFilename = "tmpaudio.mp3";

                Stringdisplayname = Edityourtxt.getText().toString();
                TTSfilepath = Environment.getExternalStorageDirectory().getPath() + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/" + tempFilename;

                Uri fdelete = Uri.parse(PATH + "/AudioMixer" + "/TTSfiles" + "/Temp" + "/" + tempFilename);
                File file = new File(fdelete.getPath());
                file.delete();

                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file.exists()) {
                        getApplicationContext().deleteFile(file.getName());
                    }
                }

                String paths = mypath.getAbsolutePath() + "/" + tempFilename;
                textToSpeech.synthesizeToFile(speakTextTxt, speechParams, paths);
                // Here dialog is this click's parameter, the alert itself, which shadows the
                // dialog field.
                dialog.cancel();

                // Finishes right after queuing, without waiting for the file to be written.
                finish();

            }
        });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a title dialog. Saving records the text to AudioMixer/TTSfiles/Saved/<title>.mp3 and
     * closes the screen, while the close button only dismisses the dialog.
     */
    public void AddTag() {
        dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.tagdialog);

        titletagEdit = (EditText) dialog.findViewById(R.id.titletagEdit);
        final ImageView saveebtn = (ImageView) dialog.findViewById(R.id.saveebtn);
        final ImageView closebtn = (ImageView) dialog.findViewById(R.id.closebtn);


        saveebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty title is refused. Any other text, spaces included, becomes the
                // file name exactly as typed.
                if (titletagEdit.getText().toString().equals("")) {
                    GarriLioClass.ShowErrorToast(SetMyTextActivity.this, "Enter title first!");

                } else {

                    String name = titletagEdit.getText().toString();

                    speakTextTxt = Edityourtxt.getText().toString();

                    HashMap<String, String> speechParams = new HashMap();
                    speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speakTextTxt);


                    String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File mypath = new File(PATH + "/AudioMixer" + "/TTSfiles" + "/Saved" + "/");

                    mypath.mkdirs();

                    // Example: the title "intro" gives Saved/intro.mp3. An existing file of that
                    // name is deleted first, so reusing a title replaces the old recording.
                    tempFilename = name + ".mp3";

                    Stringdisplayname = name;
                    // Here the display name takes the title, not the spoken text.
                    TTSfilepath = Environment.getExternalStorageDirectory().getPath() + "/AudioMixer" + "/TTSfiles" + "/Saved" + "/" + tempFilename;

                    Uri fdelete = Uri.parse(PATH + "/AudioMixer" + "/TTSfiles" + "/Saved" + "/" + tempFilename);
                    File file = new File(fdelete.getPath());
                    file.delete();

                    if (file.exists()) {
                        try {
                            file.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (file.exists()) {
                            getApplicationContext().deleteFile(file.getName());
                        }
                    }

                    String paths = mypath.getAbsolutePath() + "/" + tempFilename;
                    textToSpeech.synthesizeToFile(speakTextTxt, speechParams, paths);

                    dialog.dismiss();

                    finish();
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


    @Override
    public void onInit(int status) {
        // Runs when the engine is ready. On success it selects US English; a missing or
        // unsupported language is only logged, and no flag blocks later synthesis.
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * Called 500 ms after a successful echo. A nonzero speaktime plays output; zero returns the
     * text and echo path through the statics and finishes.
     */
    public void startaudio() {
        if (speaktime != 0) {

            // Only one preview plays: the last one's player is released first.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(output);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // prepare is synchronous, so start follows a fully loaded file. Load errors are
                // only printed.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mediaPlayer.start();

        } else {
            Stringdisplayname = Edityourtxt.getText().toString();
            TTSfilepath = output;
            finish();
        }
    }

    /**
     * Builds an ffmpeg argument list that applies the aecho filter to path1, then runs it. The
     * output always goes to the same fixed file, which each run replaces in the output field.
     */
    public void makeecho(String path1) {

        output = Environment.getExternalStorageDirectory() + "/AudioMixer" + "/EchoEffect" + "/Echoeffectfinal.mp3";
        String[] complexCommand;
        // "-map 0" keeps every stream of the input, and "-c:v copy" passes any video stream
        // through while the filter reworks the audio. Example: in-gain 0.6, out-gain 0.3, delays
        // 1000 and decays 0.5 give aecho=0.6:0.3:1000:0.5.
        String cmd = "-i" + " " + path1 + " " + "-map" + " " + "0" + " " + "-c:v" + " " + "copy" + " " + "-af" + " " + "aecho=" + AppHelper.ingainvalue + ":" + AppHelper.outgainvalue + ":" + AppHelper.delays + ":" + AppHelper.Decays + " " + output;

        // Splitting on single spaces means path1, output and the AppHelper values must contain no
        // spaces. Otherwise one value becomes two arguments.
        complexCommand = cmd.split(" ");

        if (complexCommand.length != 0) {
            execFFmpegBinary(complexCommand);
        } else {
            GarriLioClass.ShowErrorToast(this, getString(R.string.empty_command_toast));
        }

    }


    /**
     * Created once here. The FFmpeg handler shows it on start, changes its message on progress and
     * dismisses it on finish.
     */
    private void initUI() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
    }

    /**
     * loadBinary reports failure through its handler, and an unsupported device throws. Both cases
     * show the same dialog.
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
     * Runs the command asynchronously. A success waits 500 ms and then calls startaudio, while a
     * failure shows a toast with ffmpeg's output. If a command is already running, the exception
     * is swallowed, so this echo request is dropped and nothing plays or returns.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    addTextViewToLayout("FAILED with output : " + s);

                    GarriLioClass.ShowErrorToast(SetMyTextActivity.this, "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    addTextViewToLayout("SUCCESS with output : " + s);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startaudio();
                        }
                    }, 500);
                }

                @Override
                public void onProgress(String s) {
                    addTextViewToLayout("progress : Create Echo");
                    progressDialog.setMessage("Processing : Create Echo");
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    private void addTextViewToLayout(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
    }

    /**
     * Non-cancelable, so the only way out is OK, which finishes the screen.
     */
    private void showUnsupportedExceptionDialog() {

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SetMyTextActivity.this.finish();
                    }
                })
                .create()
                .show();

    }


    /**
     * Removes the echo output with the same three-step delete used for the speech file.
     */
    public void deletefile() {

        Uri fdelete = Uri.parse(Environment.getExternalStorageDirectory() + "/AudioMixer" + "/EchoEffect" + "/Echoeffectfinal.mp3");
        File file = new File(fdelete.getPath());
        file.delete();

        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                getApplicationContext().deleteFile(file.getName());
            }
        }

    }

    /**
     * Walks the TabLayout's view tree: its first child holds one view group per tab, and every
     * TextView inside a tab gets the app font at 20 sp.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {

                    Typeface face = Typeface.createFromAsset(getAssets(),
                            AppHelper.fontpath);
                    ((TextView) tabViewChild).setTypeface(face);
                    ((TextView) tabViewChild).setTextSize(20);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the ad rules are checked again and the banner reloads each time
        // the screen returns.
        AdMobConsent();
    }

    /*--------------------------------------Ads Load Code---------------------------------------------------------*/

    private void AdMobConsent() {
        // Ads show only when REMOVE_ADS is unset and the device is online. An EEA user also needs
        // ADS_CONSENT_SET; otherwise the consent process starts and no ad loads on this resume.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (GarriLioClass.isOnline(SetMyTextActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        GarriLioClass.DoConsentProcess(SetMyTextActivity.this, set_text_activity);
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

    private void AdsProcess() {
        // The banner loads only when GOOGLE_PLAY_STORE_USER_ONLY is true. Otherwise the ad area is
        // hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadFBNativeBannerAd();
        } else {
            HideViews();
        }
    }

    /**
     * GONE collapses the ad container so it takes no space.
     */
    private void HideViews() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);

    }

    /**
     * Shows the container, destroys the previous ad, clears its view, inflates a fresh banner
     * layout and starts an async load. The view joins the container only in onAdLoaded.
     */
    private void LoadFBNativeBannerAd() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.VISIBLE);
        fb_inflater = (LayoutInflater) SetMyTextActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // A later resume replaces the earlier ad and its view.
        if (fb_banner_ad != null) {
            fb_banner_ad.destroy();
        }
        fb_ad_layout.removeAllViews();
        isAdViewAdded = false;
        mAdView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_banner_ad_unit, fb_ad_layout, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        fb_banner_ad = new NativeBannerAd(SetMyTextActivity.this, GarriLioHelper.fb_native_banner_id);
        fb_banner_ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks from an ad that a later resume has already replaced.
                if (fb_banner_ad == null || fb_banner_ad != ad) {
                    return;
                }
                // The flag makes the container get this load's ad view only once.
                if (!isAdViewAdded) {
                    isAdViewAdded = true;
                    fb_ad_layout.addView(mAdView);
                }

                // Unregister last ad
                fb_banner_ad.unregisterView();

                // Hide the AdChoices container.
                mAdChoicesContainer.setVisibility(View.GONE);

// Create native UI using the ad metadata.
                NativeBannerInflateAd(fb_banner_ad, mAdView, SetMyTextActivity.this);

                // The listener acts on nothing and returns false, so it never consumes a touch.
                fb_banner_ad.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
                                case R.id.native_ad_call_to_action:

                                    break;
                            }
                        }
                        return false;
                    }
                });
            }
        });
        // Starts the asynchronous load. Results arrive in the listener set above.
        fb_banner_ad.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Fills the title, social context, sponsored label and call-to-action from the ad's data. It
     * then registers the view with the icon and the call-to-action as the only clickable view.
     */
    private void NativeBannerInflateAd(NativeBannerAd fb_banner_ad, View mAdView, Context context) {
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = mAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = mAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = mAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = mAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = mAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(fb_banner_ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(
                fb_banner_ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(fb_banner_ad.getAdvertiserName());
        nativeAdSocialContext.setText(fb_banner_ad.getAdSocialContext());
        sponsoredLabel.setText(fb_banner_ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        fb_banner_ad.registerViewForInteraction(
                mAdView, nativeAdIconView, clickableViews);
    }

    /*--------------------------------------Ads Load Code---------------------------------------------------------*/


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the speech engine bound in onCreate.
        textToSpeech.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Clears the static handle so the destroyed instance isn't held.
        set_text_activity = null;
    }
}
