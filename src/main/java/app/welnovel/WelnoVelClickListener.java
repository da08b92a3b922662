/*
 * Maps an action code to one of the activity's static click handlers, passing the bound activity
 * and the clicked view. Code 0 runs the action handler, 1 the target-language handler and 2 the
 * language swap. Any other value, negative ones included, opens more settings.
 */
package app.welnovel;

import android.view.View;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

/**
 * 通话翻译界面点击监听器
 */
public final class WelnoVelClickListener implements View.OnClickListener {

    public final int action;

    public final WelnoVelActivity activity;

    public WelnoVelClickListener(WelnoVelActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 -> WelnoVelActivity.onActionClick(activity, view);
            case 1 -> WelnoVelActivity.onToLanguageClick(activity, view);
            case 2 -> WelnoVelActivity.onSwapLanguageClick(activity, view);
            default -> WelnoVelActivity.onMoreSettingsClick(activity, view);
        }
    }
}
