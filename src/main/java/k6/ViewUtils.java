/*
 * Static helpers for the visibility of the screens' views.
 */
package k6;

import android.view.View;

/**
 * Shows and hides views.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Fades the view in or out by its alpha and lets it take taps only while shown; its
     * visibility stays as it is.
     */
    public static void fade(View view, boolean visible, boolean animate) {
        float alpha = visible ? 1f : 0f;
        view.setEnabled(visible);
        // A running fade is cancelled first so that it can't finish after this call and override
        // the new alpha; the new fade lasts 200 ms.
        view.animate().cancel();
        if (animate) {
            view.animate().alpha(alpha).setDuration(200);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
