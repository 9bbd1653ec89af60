/*
 * Debug-only IActivityListener: each of the four callbacks passes its own name to one shared
 * helper, which writes a single Log.d line.
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Only logs each lifecycle callback under the tag "[wrapper]", e.g. "OnPause:
 * com.lorrafen.template.TemplateActivity".
 */
public class ActivityLogger implements IActivityListener {

    /**
     * Uses the runtime class, so a subclass such as TemplateActivity logs under its own fully
     * qualified name.
     */
    private void Log(Activity activity, String message) {
        final String messageBuilder = message +
                ": " +
                activity.getClass().getName();
        Log.d("[wrapper]", messageBuilder);
    }

    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState)
    {
        Log(activity, "OnCreate");
    }

    @Override
    public void OnNewIntent(Activity activity, Intent intent)
    {
        Log(activity, "OnNewIntent");
    }

    @Override
    public void OnPause(Activity activity)
    {
        Log(activity, "OnPause");
    }

    @Override
    public void OnResume(Activity activity)
    {
        Log(activity, "OnResume");
    }

}
