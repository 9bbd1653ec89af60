// Stand-in for the Adjust SDK's AdjustDeeplink (com.adjust.sdk:adjust-android, not served): a type only,
// as com/adjust/sdk/*Runnable.java pass it to the ActivityHandler.
package com.adjust.sdk;

public class AdjustDeeplink { }
