// Stand-in for the Unity player (an engine that is not rebuilt here): only the activity that Unity
// reports as current, which the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
