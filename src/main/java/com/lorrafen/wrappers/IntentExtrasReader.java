/*
 * Collects the simple-typed extras of an activity's intent and serves them as JSON through
 * GetExtras. OnCreate and OnResume merge the extras of activity.getIntent() into a shared map and
 * serialize it again. OnPause resets both the map and the JSON to empty, so a value read between
 * resume and pause reflects the current intent.
 */
package com.lorrafen.wrappers;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class IntentExtrasReader implements
        IActivityListener
{
    private static Map<String, Object> _parameters = new HashMap<String, Object>();

    private static String _parametersJson = "{}";

    private static void ApplyIntent(Intent intent)
    {
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                Set<String> keys = extras.keySet();
                for (String key : keys)
                {
                    Object value = extras.get(key);

                    if (value == null)
                    {
                        continue;
                    }

                    Class<?> valueClass = value.getClass();

                    // Exact class match: String, Integer, Boolean, Long and Float are kept, while
                    // Double, arrays and nested Bundles are skipped. Extras {level=3, ratio=1.5d,
                    // name="a"} give {"level":3,"name":"a"}.
                    if (valueClass == String.class || valueClass == Integer.class || valueClass == Boolean.class || valueClass == Long.class || valueClass == Float.class)
                    {
                        _parameters.put(key, value);
                    }
                }

                Gson serializer = new Gson();
                // Rewritten only when extras exist; an intent without extras leaves the previous
                // JSON in place.
                _parametersJson = serializer.toJson(_parameters);
            }
        }
    }

    public static String GetExtras() { return _parametersJson; }

    @Override public void OnCreate(Activity activity, Bundle savedInstanceState)
    {
        Intent intent = activity.getIntent();
        ApplyIntent(intent);
    }

    /**
     * The new intent is ignored here; OnResume reads activity.getIntent() instead.
     */
    @Override public void OnNewIntent(Activity activity, Intent intent) { }

    @Override public void OnPause(Activity activity)
    {
        _parameters = new HashMap<String, Object>();
        _parametersJson = "{}";
    }

    @Override public void OnResume(Activity activity)
    {
        Intent intent = activity.getIntent();
        ApplyIntent(intent);
    }
}
