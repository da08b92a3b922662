/*
 * Counts taps on a view and, on the tenth tap in a row with no gap over one second, resets the
 * count and asks the router to open a test address. The count and the time of the previous tap
 * live in this listener's public fields, so each instance counts on its own.
 */
package app.insets;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.router.RouterInterceptor;

public final class HiddenTestClickListener implements View.OnClickListener {
    public int clickCount;
    public long lastClickTime;

    // ten quick clicks open the test page
    @Override
    public final void onClick(View v) {
        // A gap over one second sets the count to 0 without counting this tap, so ten more quick
        // taps are needed after it. The first tap ever has lastClickTime 0, which skips the gap
        // check, and it counts as tap 1.
        if (this.lastClickTime != (long)0
                && System.currentTimeMillis() - this.lastClickTime > (long)1000) {
            this.clickCount = 0;
        } else if (++this.clickCount == 10) {
            this.clickCount = 0;
            RouterInterceptor router = ServiceHub.getRouter();
            Context context = v.getContext();
            router.startLauncher(context, "transaient://com.dalsaria.earphone/test");
        }

        Log.e("clickCount", String.valueOf(this.clickCount));
        this.lastClickTime = System.currentTimeMillis();
    }
}
