package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One lifecycle listener of the host activities; WrapperAndroid forwards each callback to every
 * listener it owns.
 */
public interface IActivityListener {
    void OnCreate(Activity activity, Bundle savedInstanceState);

    void OnNewIntent(Activity activity, Intent intent);

    void OnPause(Activity activity);

    void OnResume(Activity activity);
}
