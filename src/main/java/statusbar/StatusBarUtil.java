/*
 * Adds the status bar height to a view's top padding. From API 30 it reads the top status-bar
 * inset of the activity found behind the view's context, and falls back to the system
 * status_bar_height dimension when that inset is zero; earlier versions use the dimension
 * directly. The largest height seen is cached in a static field, and that cached value is what
 * gets added.
 */
package statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;
import android.view.View;

import android.view.WindowInsets;

public abstract class StatusBarUtil {
    public static int statusBarHeight = 0;

    public static void applyStatusBarPadding(View view) {
        int height;
        Context context = view.getContext();
        if (Build.VERSION.SDK_INT >= 30) {
            Context current = context;
            Activity activity;
            while (true) {
                // Unwraps ContextWrapper layers until an Activity appears; reaching a context that
                // is not a wrapper means there is no activity.
                if (!(current instanceof ContextWrapper)) {
                    activity = null;
                    break;
                } else if (current instanceof Activity) {
                    activity = (Activity) current;
                    break;
                } else {
                    current = ((ContextWrapper) current).getBaseContext();
                }
            }
            if (activity != null) {
                height = activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
                if (height <= 0) {
                    height = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
                }
            } else {
                Log.e("StatusBarUtil", "getStatusBarHeight:0");
                // Without an activity no extra padding is added and the cached height is not used
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                return;
            }
        } else {
            height = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        }
        if (height > statusBarHeight) {
            statusBarHeight = height;
        }
        // The height is added to the current top padding, so calling this twice on one view adds
        // it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }
}
