// Stand-in for android.support.v4.view.ViewCompat of the Android support library (not served; the app uses AndroidX):
// Iconify 2.2.2's icon views call these two members, which the framework's View has had since API 16 and 19.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {}

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
