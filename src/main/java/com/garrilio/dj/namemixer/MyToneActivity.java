/*
 * Lists the .mp3 files in AudioMixer/SaveMp3 on external storage, sorted by name, and shows
 * emptytxt when there are none. On a tap it stores the chosen file's full path in
 * AppHelper.musicpath and opens PreviewSongActivity, which reads that path back.
 */
package com.garrilio.dj.namemixer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The tones saved in AudioMixer/SaveMp3, by name. A tap plays the tone in PreviewSongActivity.
 */
public class MyToneActivity extends AppCompatActivity {

    ListView tonelist;
    TextView emptytxt;
    ArrayList<String> tone_names = new ArrayList<String>();
    File SaveMp3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tone);

        tonelist = (ListView) findViewById(R.id.tonelist);
        emptytxt = (TextView) findViewById(R.id.emptytxt);
        tonelist.setEmptyView(emptytxt);

        SaveMp3 = new File(Environment.getExternalStorageDirectory() + "/AudioMixer/SaveMp3");
        // listFiles returns null when the folder does not exist or cannot be read; the check
        // leaves the list empty instead of throwing.
        File[] files = SaveMp3.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp3")) {
                    tone_names.add(file.getName());
                }
            }
        }
        // The list is sorted once and the adapter shows that same list, so a row's position
        // indexes tone_names directly. For example, Anna.mp3 and Bob.mp3 put Bob at position 1.
        Collections.sort(tone_names);
        tonelist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tone_names));

        tonelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppHelper.musicpath = new File(SaveMp3, tone_names.get(position)).getPath();
                startActivity(new Intent(MyToneActivity.this, PreviewSongActivity.class));
            }
        });
    }
}
