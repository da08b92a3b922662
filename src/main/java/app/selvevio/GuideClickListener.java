/*
 * Handles the guide screen's two buttons, chosen by action: 0 opens the scanner through the
 * activity's result launcher, and any other value opens the account dialog. The dialog gets a
 * callback that UnbindCoroutine runs after a successful unbind.
 */
package app.selvevio;

import android.content.Intent;
import android.view.View;

import kotlin.Unit;

import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity;
import com.galtavo.transaient.ui.chat.selvevio.SelvevioScanActivity;

public final class GuideClickListener implements View.OnClickListener {
    public final int action;
    public final SelvevioGuideActivity activity;

    public GuideClickListener(SelvevioGuideActivity selvevioGuideActivity, int action) {
        this.action = action;
        this.activity = selvevioGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        SelvevioGuideActivity selvevioGuideActivity = this.activity;
        switch (this.action) {
            case 0:
                int i2 = SelvevioGuideActivity.INITIAL_STEP;
                // Taps are ignored unless bindState is the first constant of its enum, so the
                // scanner cannot open again once the state has moved on.
                if (selvevioGuideActivity.bindState.ordinal() != 0) {
                    return;
                }
                selvevioGuideActivity.resultLauncher.launch(new Intent(selvevioGuideActivity, (Class<?>) SelvevioScanActivity.class));
                return;
            default:
                int i3 = SelvevioGuideActivity.INITIAL_STEP;
                new SelvevioAccountDialog(selvevioGuideActivity, () -> {
                    // After an unbind the guide shows the unbound buttons and reports the unbind
                    // when it closes.
                    selvevioGuideActivity.switchOnReturn = false;
                    selvevioGuideActivity.unboundOnReturn = true;
                    selvevioGuideActivity.setUnboundState();
                    return Unit.INSTANCE;
                }).show();
                return;
        }
    }
}
