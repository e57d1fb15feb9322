package com.syrania.videoplayer.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities; fragments reach their host through this type.
 */
public class BaseActivity extends AppCompatActivity {
}
