/*
 * Routes string messages either to Unity, by posting a UnityMessage on a Handler, or straight to a
 * JavaMessageHandler listener. Initialize must run first, because until then both routes drop
 * messages silently. The two-argument SendMessage takes the Handler route, while deliverMessage,
 * sendToUnity and postMessageToUnity all call the listener synchronously on the caller's thread.
 */
package com.lorrafen.wrappers;

import android.os.Handler;

import com.lorrafen.unity.JavaMessageHandler;

import messaging.UnityMessage;

public class WrapperMessageSender {
    private static JavaMessageHandler javaMessageHandler;
    public static Handler handler;

    public static void Initialize(JavaMessageHandler listener) {
        javaMessageHandler = listener;
        if (handler == null) {
            // Created once and bound to the Looper of the thread that first calls Initialize;
            // later calls only replace the listener.
            handler = new Handler();
        }
    }

    public static void SendMessage(final String target, final String message) {
        SendMessage(target, message, true);
    }

    public static void deliverMessage(final String target, final String message) {
        deliverMessageToHandler(target, message);
    }

    public static void sendToUnity(final String target, final String message) {
        deliverMessage(target, message);
    }

    public static void postMessageToUnity(final String target, final String message) {
        deliverMessage(target, message);
    }

    private static void deliverMessageToHandler(final String target, final String message) {
        if (javaMessageHandler != null) {
            javaMessageHandler.onMessage(target, message);
        }
    }

    private static void runOnUnityThread(final Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public static void SendMessage(final String target, final String message, Boolean toUnity)
    {
        if (toUnity)
        {
            runOnUnityThread(new UnityMessage(0, target, message));
        }
        else
        {
            if (javaMessageHandler != null) {
                javaMessageHandler.onMessage(target, message);
            }
        }
    }
}
