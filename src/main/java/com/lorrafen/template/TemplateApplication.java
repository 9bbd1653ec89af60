/*
 * Application subclass that, right after the base context is attached, turns ConsentLogger fully
 * on for debuggable builds and fully off otherwise.
 */
package com.lorrafen.template;

import consent.ConsentApplication;

import android.content.Context;

import app.util.ContextExtKt;
import logging.ConsentLogger;

import java.util.logging.Level;

public class TemplateApplication extends ConsentApplication {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Level level;
        if (ContextExtKt.isDebuggable(base)) {
            level = Level.ALL;
        } else {
            level = Level.OFF;
        }
        ConsentLogger.INSTANCE.setLevel(level);
    }

}
