/*
 * getContext returns the activity itself, so subclasses share one accessor wherever a Context is
 * needed.
 */
package com.almevio.app.Views;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }
}
