// Stand-in for the Adjust SDK's OnAdidReadListener (com.adjust.sdk:adjust-android, not served).
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
