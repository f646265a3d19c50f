package com.garrilio.dj.namemixer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's name and what it does.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
