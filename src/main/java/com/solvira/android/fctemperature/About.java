package com.solvira.android.fctemperature;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen opened from the main menu's About item: the app's name and what it does.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
