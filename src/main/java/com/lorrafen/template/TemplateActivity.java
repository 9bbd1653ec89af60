/*
 * Unity player activity that fixes portrait, lets its layout run under the system bars, and posts
 * a Config task to the decor view on create, on every resume and whenever the window regains
 * focus. On pause it records the status bar color and the light-status-bar bit in public fields
 * and sets isStateCached; within this class those fields are only written. Lifecycle callbacks are
 * also forwarded to WrapperAndroid, and the process is killed once Unity reports that it has quit.
 */
package com.lorrafen.template;

import tasks.Config;
import app.template.InsetsWatcher;
import app.template.SystemUiWatcher;
import app.template.TemplateRunnable;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorrafen.wrappers.WrapperAndroid;
import com.unity3d.player.UnityPlayerActivity;

public class TemplateActivity extends UnityPlayerActivity {

    public static final int DEFAULT_VALUE = 0;

    public int cachedStatusBarColor = DEFAULT_VALUE;

    public int cachedLightBit = DEFAULT_VALUE;

    public boolean isStateCached = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity.runOnUiThread runs the task at once when called on the UI thread, as here, so
        // it finishes before the orientation and window flags below are set.
        this.runOnUiThread(new TemplateRunnable(this, 0));

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WrapperAndroid.OnCreate(this, savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Clearing translucent status and adding no-limits lets content draw under the status bar;
        // EasyUtils.SetStatusBarStyle clears no-limits again when it is given an opaque color.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final Window window = getWindow();
        final View decorView = window.getDecorView();

        // Posted, so it runs on a later pass of the main loop rather than inside onCreate.
        decorView.post(new Config(this, 1));

        // API 30 and up get window-insets callbacks; older versions use the system-UI visibility
        // listener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.setOnApplyWindowInsetsListener(new InsetsWatcher(this));
        } else {
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiWatcher(this, decorView));
        }
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        WrapperAndroid.OnNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        // Remember the current status bar color and light-icons flag
        final View decorView = getWindow().getDecorView();
        cachedStatusBarColor = getWindow().getStatusBarColor();
        // Keeps only the light-status-bar flag: a visibility of 0x2004 yields 0x2000, which logs
        // as lightBit=true. Integer.toHexString drops leading zeros, so a transparent color logs
        // as 0x0.
        cachedLightBit = decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        isStateCached = true;
        Log.d("TemplateActivity", "onPause: cached color=0x"
            + Integer.toHexString(cachedStatusBarColor)
            + " lightBit=" + (cachedLightBit != 0));
        WrapperAndroid.OnPause(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        WrapperAndroid.OnResume(this);
        super.onResume();
        // Posted again on every resume, after both the wrapper and super have run.
        getWindow().getDecorView().post(new Config(this, 1));
    }

    @Override
    public final void onUnityPlayerQuitted() {
        final int myPid = android.os.Process.myPid();
        // Kills this app's own process.
        android.os.Process.killProcess(myPid);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus posts Config; losing focus does nothing beyond the super call.
        if (hasFocus) {
            getWindow().getDecorView().post(new Config(this, 1));
        }
    }

}
