package decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The decor state app.insets.InsetsAndCompletionListener works on when it applies window insets
 * (AppCompat keeps its own copy of these private): the view whose margins take the insets, the two
 * scratch rects, the content root, the status guard drawn under the status bar, and whether the
 * layout overlays the status bar.
 */
public class DecorDelegate {
    public View insetView;
    public Rect insetsRect;
    public Rect localInsetsRect;
    public ViewGroup contentRoot;
    public View statusGuard;
    public Context context;
    public boolean overlayStatusBar;
}
