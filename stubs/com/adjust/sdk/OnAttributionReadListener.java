// Stand-in for the Adjust SDK's OnAttributionReadListener (com.adjust.sdk:adjust-android, not served).
package com.adjust.sdk;

public interface OnAttributionReadListener {
    void onAttributionRead(AdjustAttribution attribution);
}
