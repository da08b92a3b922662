/*
 * Finishes a VoiceTranslationConfigActivity once the router has gone on to the new page, so the
 * config screen closes after a mode is started.
 */
package app.translation2;

import android.app.Activity;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity;
import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;

public final class RouterFinishCallback implements RouterGoAfterCallback {
    public final int action;
    public final VoiceTranslationConfigActivity activity;

    public RouterFinishCallback(VoiceTranslationConfigActivity voiceTranslationConfigActivity, int action) {
        this.action = action;
        this.activity = voiceTranslationConfigActivity;
    }

    @Override
    public final void onRouterGoAfter() {
        Activity activity = this.activity;
        // Action 0 and every other value take the same path: the activity finishes.
        switch (this.action) {
            case 0:
                int index = VoiceTranslationConfigActivity.DEFAULT_INDEX;
                activity.finish();
                return;
            default:
                int defaultIndex = VoiceTranslationConfigActivity.DEFAULT_INDEX;
                activity.finish();
                return;
        }
    }
}
