/*
 * Empty Activity subclass with no behavior of its own.
 */
package com.java.launcher.activity;

import android.app.Activity;

public class SearchableActivity extends Activity {
}
