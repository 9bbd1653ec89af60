package app.template;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.applovin.impl.sdk.l_2;
import com.applovin.impl.v1_2;
import com.applovin.impl.y3_2;
import com.lorrafen.template.TemplateActivity;
import com.google.android.material.search.SearchView;

import androidx.profileinstaller.ProfileInstaller;

/**
 * kind picks the action, and target must be of the type that case casts to, or run throws
 * ClassCastException.
 */
public final class TemplateRunnable implements java.lang.Runnable {
    public final int kind;
    public final Object target;

    public TemplateRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                Activity activity = (TemplateActivity) target;
                // Drops the show-when-locked and dismiss-keyguard window flags.
                activity.getWindow().clearFlags(524288);
                activity.getWindow().clearFlags(4194304);
                break;
            case 1:
                com.applovin.impl.adview.a_2.d((WebView) target);
                break;
            case 2:
                l_2.b((l_2) target);
                break;
            case 3:
                v1_2.D((v1_2) target);
                break;
            case 4:
                y3_2.m((y3_2) target);
                break;
            case 5:
                ((SearchView) target).requestFocusAndShowKeyboard();
                break;
            // Any kind outside 0 to 5 lands here, so target must then be a Context.
            default:
                // Each run builds a new executor rather than sharing one.
                // The profile installer runs with the library's default diagnostics and the flag
                // false.
                // writeProfile(Context) is that call: a direct executor, the library's own (private)
                // default diagnostics, flag false.
                ProfileInstaller.writeProfile((Context) target);
                break;
        }
    }
}
