/*
 * Routes taps on the comprehensive settings screen. Each listener keeps its row index and, on
 * click, asks the router from ServiceHub to launch a deep-link URI with the activity as the
 * launching context.
 */
package app.setting;

import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.set.comprehensive.ComprehensiveActivity;

public final class ComprehensiveClickListener implements View.OnClickListener {
    public final int index;
    public final ComprehensiveActivity activity;

    public ComprehensiveClickListener(ComprehensiveActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        int index = this.index;
        ComprehensiveActivity comprehensiveActivity = activity;
        // Index 0 opens the offline manager URI; any other index, including a negative one, falls
        // to the default branch and opens the personal words URI.
        switch (index) {
            case 0:
                int i = ComprehensiveActivity.defaultValue;
                ServiceHub.getRouter().startLauncher(comprehensiveActivity, "transaient://com.dalsaria.earphone/offline_manager");
                return;
            default:
                int i2 = ComprehensiveActivity.defaultValue;
                ServiceHub.getRouter().startLauncher(comprehensiveActivity, "transaient://com.dalsaria.earphone/personal_words");
                return;
        }
    }
}
