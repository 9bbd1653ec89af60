/*
 * Launch screen built on SplashConsentActivity: it locks portrait orientation, forwards each
 * lifecycle callback to WrapperAndroid, and opens TemplateActivity when the base class calls
 * startMainActivity. The wrapper runs after super in onCreate, but before super in onNewIntent,
 * onPause and onResume.
 */
package com.lorrafen.template;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.lorrafen.consent2.ui.splash.SplashConsentActivity;
import com.lorrafen.wrappers.WrapperAndroid;

public class SplashActivity extends SplashConsentActivity
{
    @Override
    public final void startMainActivity() {
        Intent intent = new Intent(this, TemplateActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so the orientation is already fixed when the base class
        // builds its UI.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        super.onCreate(savedInstanceState);
        
        WrapperAndroid.OnCreate(this, savedInstanceState);
    }

    @Override
    public final void onNewIntent(Intent intent) {

        WrapperAndroid.OnNewIntent(this, intent);

        super.onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        WrapperAndroid.OnPause(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        WrapperAndroid.OnResume(this);
        super.onResume();
    }
}
