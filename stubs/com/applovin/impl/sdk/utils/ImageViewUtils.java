// Stand-in for com.applovin.impl.sdk.utils.ImageViewUtils of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public class ImageViewUtils {
    public static void c(Uri uri, ImageView imageView) { }
    public static void d(Uri uri, ImageView imageView) { }
    public static void b(ImageView imageView, Bitmap bitmap) { }
}
