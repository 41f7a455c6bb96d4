/*
 * Acts as a pass-through launcher: onCreate starts IntroActivity and then finishes itself, so this
 * screen leaves the back stack once the intro is open.
 */
package com.alvetia.android;

import android.content.Intent;
import android.os.Bundle;

import com.alvetia.android.intro.IntroActivity;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Launcher: opens the intro tour.
 */
public class MainActivity extends DaggerAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }
}
