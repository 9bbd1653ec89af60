/*
 * Static helpers for Unity, kept by @Keep, covering deeplinks, launch extras, install date,
 * display scale, locales, dark mode, status bar styling and runtime permissions. As an
 * IActivityListener the class acts only in OnCreate, where it caches Unity's current activity and
 * registers the permission launcher; most helpers reach the activity or context through
 * GetActivity. A permission request goes through RequestPermission, which either reports at once
 * or launches the system dialog, whose answer comes back through onPermissionResult. Each report
 * is saved in the "[EasyUtils]" preferences, which later requests consult, and is posted to Unity
 * on WrapperMessageSender.handler.
 */
package com.lorrafen.wrappers;

import messaging.UnityMessage;

import com.google.gson.Gson;

import util.AnrRunnable;

import compat.StatusBarApi29;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class EasyUtils implements
        IActivityListener
{
    /**
     * Posts an AnrRunnable to the main looper after the given delay. The cast to long comes before
     * the multiply, so large counts do not overflow: 3,000,000 seconds gives 3,000,000,000 ms,
     * which is past int's maximum of 2,147,483,647.
     */
    public static void Anr(int seconds)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed( new AnrRunnable(), (long)seconds * 1_000 );
    }

    public static final String _Tag = "[EasyUtils]";

    /**
     * Filled lazily from UnityPlayer.currentActivity by GetActivity and overwritten in OnCreate;
     * once set, it is not refreshed when Unity's current activity changes.
     */
    private static Activity _unityActivity;

    private static Activity GetActivity()
    {
        if (_unityActivity == null)
        {
            _unityActivity = UnityPlayer.currentActivity;
        }

        return _unityActivity;
    }

    private static Context GetContext()
    {
        // Uses the application context, which outlives the cached activity.
        return GetActivity().getApplicationContext();
    }

    /**
     * Set only in OnCreate, and only for a ComponentActivity; while it is null, RequestPermission
     * reports a denial instead of prompting.
     */
    private static ActivityResultLauncher<String> launcher;

    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState)
    {
        // Only Unity's current activity is cached and given a launcher; any other activity passing
        // through this callback is ignored.
        if (activity == UnityPlayer.currentActivity)
        {
            EasyUtils._unityActivity = activity;

            if (activity instanceof ComponentActivity)
            {
                ComponentActivity componentActivity = (ComponentActivity)activity;
                ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
                // registerForActivityResult must be called before the activity reaches STARTED,
                // which is why it runs in OnCreate; the launcher hands each answer to
                // onPermissionResult.
                launcher = componentActivity.registerForActivityResult(contract, EasyUtils::onPermissionResult);
            }
        }
    }

    @Override
    public void OnNewIntent(Activity activity, Intent intent) { }

    @Override
    public void OnPause(Activity activity) { }

    @Override
    public void OnResume(Activity activity) { }

    /**
     * Gates every debug log in this class; while it is false, none of the Log.d calls run.
     */
    private static boolean _isLogs = false;

    /**
     * Holds the last permission given to RequestPermission. The one-argument
     * SendPermissionRequestResult, and through it the launcher callback, reports under this name.
     */
    private static String _requestedPermission;

    @Keep
    public static String GetDeeplink()
    {
        return DeeplinkActivityListener.GetDeeplink();
    }

    @Keep
    public static void ResetDeeplink()
    {
        DeeplinkActivityListener.ResetDeeplink();
    }

    @Keep
    public static String GetLaunchParameters () { return IntentExtrasReader.GetExtras(); }

    @Keep
    public static long GetInstallDate() {
        Context context = GetContext();

        try
        {
            PackageManager packageManager = GetContext().getPackageManager();
            String packageName = context.getPackageName();

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // Milliseconds since the Unix epoch of the first install; -1 when the package lookup
            // fails.
            return packageInfo.firstInstallTime;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return -1;
        }
    }

    @Keep
    public static float GetDeviceScale()
    {
        Activity activity = GetActivity();
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The display density factor, dpi divided by 160: a 480 dpi screen gives 3.0.
        return displayMetrics.density;
    }

    @Keep
    public static String GetPreferredLanguages ()
    {
        final Context context = GetContext();

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // LocaleListCompat.unwrap returns the platform LocaleList it wrapped, so the cast holds.
        LocaleList localeList = (LocaleList) LocaleListCompat.wrap(configuration.getLocales()).unwrap();

        Object[] languages = new Object[localeList.size()];

        for (int i = 0; i < localeList.size(); i++ ) {
            Locale locale = localeList.get(i);

            // Each locale becomes a map of four fields. Locale returns empty strings for unset
            // parts, so en-US gives Code "en", Country "US", Script "" and Variant "".
            Map<String, String> language = new HashMap<String, String>();
            language.put("Code", locale.getLanguage());
            language.put("Country", locale.getCountry());
            language.put("Script", locale.getScript());
            language.put("Variant", locale.getVariant());

            languages[i] = language;
        }

        Map<String, Object> dataObject = new HashMap<String, Object>();
        dataObject.put("Languages", languages);

        Gson json = new Gson();
        // The result has the form {"Languages":[{...},{...}]}, with entries in the user's
        // preference order; key order inside each entry follows HashMap, not insertion order.
        return json.toJson(dataObject);
    }

    @Keep
    public static String GetPreferredLanguagesObsolete ()
    {
        final Context context = GetContext();

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        LocaleList localeList = (LocaleList) LocaleListCompat.wrap(configuration.getLocales()).unwrap();

        // Comma-separated BCP 47 tags in preference order, for example "en-US,fr-FR".
        return localeList.toLanguageTags();
    }

    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    @Keep
    public static boolean IsNotificationPermissionGranted()
    {
        int deviceSdk = Build.VERSION.SDK_INT;
        int moduleMinimumLevel = TIRAMISU;

        // Below API 33 notifications need no runtime grant, so true is returned without a check;
        // from 33 on, the answer is the POST_NOTIFICATIONS check.
        if (deviceSdk < moduleMinimumLevel)
        {
            if (_isLogs)
            {
                Log.d(_Tag, "IsNotificationPermissionGranted: android<13 return true");
            }
            
            return true;
        }
        else if (deviceSdk >= moduleMinimumLevel)
        {
            boolean granted = IsPermissionGranted(POST_NOTIFICATIONS);

            if (_isLogs)
            {
                Log.d(_Tag, "IsNotificationPermissionGranted: " + granted);
            }

            return granted;
        }
        else
        {
            final Activity _unityActivity = GetActivity();
            final Object notificationService = _unityActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationManager notificationManager = (NotificationManager)notificationService;
            if (notificationManager == null)
            {
                if (_isLogs)
                {
                    Log.d(_Tag, "IsNotificationPermissionGranted: no NotificationManager");
                }

                return false;
            }

            if (_isLogs)
            {
                Log.d(_Tag, "IsNotificationPermissionGranted: true");
            }

            return true;
        }
    }

    @Keep
    public static boolean IsPermissionGranted (String permission)
    {
        Context context = GetContext();
        // Checked on the application context, so the answer is the app's grant as a whole.
        int permissionCheck = context.checkSelfPermission(permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * API level of Android 13, where POST_NOTIFICATIONS became a runtime permission.
     */
    private static final int TIRAMISU = 33;

    /**
     * Serves as both the id and the name of the channel that RequestNotificationPermission creates
     * and then deletes at once.
     */
    private static final String _PermissionChannel = "request_permission_channel";

    @Keep
    public static int GetTargetSdk()
    {
        Context context = GetContext();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // targetSdkVersion from the manifest; RequestNotificationPermission uses it to choose
        // between the runtime prompt and the channel route.
        return applicationInfo.targetSdkVersion;
    }

    /**
     * Called from RequestPermission and from the launcher callback, so both report under
     * _requestedPermission.
     */
    private static void SendPermissionRequestResult(boolean granted)
    {
        SendPermissionRequestResult(_requestedPermission, granted);
    }

    /**
     * Any reported result, granted or not, first sets the permission's flag in the "[EasyUtils]"
     * preferences and then posts {"permission", "result"} to Unity; the message is dropped if
     * WrapperMessageSender.handler is null.
     */
    private static void SendPermissionRequestResult(String permission, boolean granted)
    {
        if (_isLogs)
        {
            Log.d(_Tag, permission + " granted: " + granted);
        }

        final Activity activity = GetActivity();
        final String key = _Tag;
        final int modeChoice = 0;
        final boolean value = true;
        
        // Marks the permission as already requested
        SharedPreferences sharedPreferences = activity.getSharedPreferences(key, modeChoice);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(permission, value);
        editor.apply();

        Map<Object, Object> resultData = new HashMap<Object, Object>();
        resultData.put("permission", permission);
        resultData.put("result", granted);
        
        // Produces text such as {"permission":"android.permission.CAMERA","result":false}; the key
        // order follows the HashMap.
        JSONObject json = new JSONObject(resultData);
        String message = json.toString();

        // EPermissionRequestResult is passed in the target slot, the same way WrapperMessageSender
        // builds its own UnityMessage(0, target, message).
        UnityMessage runnable =
                new UnityMessage(0,
                        "EPermissionRequestResult", message);

        Handler uiHandler = WrapperMessageSender.handler;
        if (uiHandler != null)
        {
            uiHandler.post(runnable);
        }
    }

    @Keep
    public static void RequestPermission(final String permission)
    {
        // Recorded first, so every report below, including the launcher's later answer, carries
        // this name.
        _requestedPermission = permission;

        boolean isGranted = IsPermissionGranted(permission);
        if (isGranted)
        {
            if (_isLogs)
            {
                Log.d(_Tag, "RequestPermission: already granted");
            }
            SendPermissionRequestResult(true);

            return;
        }
        else
        {
            final Activity activity = GetActivity();
            final String key = _Tag;
            final int modeChoice = 0;
            final boolean defaultValue = false;

            SharedPreferences sharedPreferences = activity.getSharedPreferences(key, modeChoice);
            // Set by any earlier report for this permission, granted or not. A permission that is
            // not granted now but was reported before therefore gets false, with no new prompt.
            boolean isDeclined = sharedPreferences.getBoolean(permission, defaultValue);
            if (isDeclined)
            {
                if (_isLogs)
                {
                    Log.d(_Tag, "RequestPermission: already declined");
                }

                SendPermissionRequestResult(false);
                
                return;
            }
            else
            {
                if (launcher != null)
                {
                    if (_isLogs)
                    {
                        Log.d(_Tag, "RequestPermission: show request");
                    }

                    // Shows the system dialog; the answer arrives later through
                    // onPermissionResult.
                    launcher.launch(permission);
                }
                else
                {
                    if (_isLogs)
                    {
                        Log.d(_Tag, "RequestPermission: no launcher");
                    }

                    SendPermissionRequestResult(false);
                }
            }
        }
    }

    @Keep
    public static void RequestNotificationPermission()
    {
        int targetSdk = GetTargetSdk();
        int deviceSdk = Build.VERSION.SDK_INT;

        if (_isLogs)
        {
            Log.d(_Tag, "TargetSdk: " + targetSdk + "DeviceSdk: " + deviceSdk);
        }

        int moduleMinimumLevel = TIRAMISU;

        // There are three cases. A device below 33 reports granted. A device at 33 or higher with
        // a target of 33 or higher takes the runtime-permission path. A device at 33 or higher
        // with a lower target, for example device 34 and target 31, takes the channel route.
        if (deviceSdk < moduleMinimumLevel)
        {
            if (_isLogs)
            {
                Log.d(_Tag, "RequestNotificationPermission: android<13 return true");
            }
            
            // Reported under the permission name directly; _requestedPermission is left unchanged.
            SendPermissionRequestResult(POST_NOTIFICATIONS, true);
            
            return;
        }
        else if (targetSdk >= moduleMinimumLevel)
        {
            if (_isLogs)
            {
                Log.d(_Tag, "RequestNotificationPermission: android 13 target sdk");
            }

            // Goes through RequestPermission, so the saved flag and the launcher apply here as
            // they do for any other permission.
            RequestPermission(POST_NOTIFICATIONS);
        }
        else
        {
            if (_isLogs)
            {
                Log.d(_Tag, "RequestNotificationPermission: android 12 target sdk");
            }

            NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
            {
                // Creating a channel on a pre-13 target triggers the system permission prompt
                NotificationChannel channel = new NotificationChannel(_PermissionChannel, _PermissionChannel, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                // The channel is deleted right after it is created, and true is reported without
                // waiting for any answer from the user.
                notificationManager.deleteNotificationChannel(_PermissionChannel);

                if (_isLogs)
                {
                    Log.d(_Tag, "RequestNotificationPermission: create and delete channel");
                }

                SendPermissionRequestResult(POST_NOTIFICATIONS, true);
            }
            else
            {
                // With no NotificationManager, nothing is reported to Unity.
                if (_isLogs)
                {
                    Log.d(_Tag, "RequestNotificationPermission: no NotificationManager");
                }
            }
        }
    }

    public static int GetStatusBarHeight()
    {
        // Looks up the framework dimension by name. getIdentifier returns 0 when none exists, and
        // the height is then 0.
        int heightResourceId = UnityPlayer.currentActivity.getResources().getIdentifier( "status_bar_height", "dimen", "android" );
        return heightResourceId > 0 ? UnityPlayer.currentActivity.getResources().getDimensionPixelSize(heightResourceId) : 0;
    }

    /**
     * Public alias of SetAppearanceLightStatusBars.
     */
    public static void setLightStatusBars(final Window window, final boolean light) {
        SetAppearanceLightStatusBars(window, light);
    }

    @Keep
    public static void SetStatusBarStyle(final boolean lightIcons) {
        // Inverted because the appearance flag asks for dark icons on a light bar: lightIcons true
        // becomes light false, which keeps the icons light. The background passed is transparent.
        boolean inverted = !lightIcons;
        SetStatusBarStyle(UnityPlayer.currentActivity, inverted, TRANSPARENT);
    }

    private static final int TRANSPARENT = 0x00000000;

    @Keep
    public static void SetStatusBarStyle(final Activity activity, final boolean light, final int backgroundColor)
    {
        // All window work runs on the UI thread, so this call returns before the style is applied.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Window window = activity.getWindow();

                if (window == null) {
                    return;
                }
                // From API 35 only the icon appearance is set; the color and the no-limits flag
                // are left as they are.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    EasyUtils.setLightStatusBars(window, light);
                    return;
                }
                window.setStatusBarColor(backgroundColor);

                // An opaque color clears FLAG_LAYOUT_NO_LIMITS, which TemplateActivity.onCreate
                // sets; a transparent color leaves it set.
                if (backgroundColor != TRANSPARENT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
                EasyUtils.setLightStatusBars(window, light);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    StatusBarApi29.apply(window);
                }
            }
        });
    }

    private static void SetAppearanceLightStatusBars(final Window window, final boolean appearanceLight) {
        final View view = window.getDecorView();
        if (view == null) {
            return;
        }
        // WindowInsetsControllerCompat picks its implementation by API level itself.
        final WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        // true asks for dark icons suited to a light bar; false asks for light icons.
        controller.setAppearanceLightStatusBars(appearanceLight);
    }

    private static void handlePermissionResult(final Boolean isGranted) {
        // Reports under _requestedPermission, the name set by the RequestPermission call that
        // launched the dialog.
        SendPermissionRequestResult(isGranted);
    }

    /**
     * Callback that OnCreate registers with the launcher.
     */
    public static void onPermissionResult(final Boolean isGranted) {
        handlePermissionResult(isGranted);
    }

    @Keep
    public static boolean GetIsDarkMode()
    {
        final Context context = GetContext();
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        final int uiMode = configuration.uiMode;
        // 48 and 32 are Configuration's night-mode mask and night-yes value. A uiMode of 0x21
        // keeps 0x20 and returns true; 0x11 keeps 0x10 and returns false.
        int mode = uiMode & 48;
        return mode == 32;
    }

    public static boolean IsEmojiSafe() {
        // Returns a constant; no font or device check is made.
        return true;
    }

}
