package com.lorridor.ikantv.base;

import android.app.Activity;

/**
 * The app's screens.
 */
public class BaseActivity extends Activity {
}
