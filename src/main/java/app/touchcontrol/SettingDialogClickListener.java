/*
 * One click listener class serves the touch setting dialog's buttons, chosen by an action code.
 * Action 0 closes the dialog. Any other code launches a coroutine in the dialog's lifecycle scope
 * that toggles the touch lock.
 */
package app.touchcontrol;

import android.view.View;

import com.galtavo.transaient.ui.device.set.control.TouchSettingDialog;

import app.error.RequestHelper;

import app.lifecycle.LifecycleScopes;

public final class SettingDialogClickListener implements View.OnClickListener {
    public final int action;
    public final TouchSettingDialog dialog;

    public SettingDialogClickListener(TouchSettingDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TouchSettingDialog dialog = this.dialog;
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            // Every nonzero action, not just 1, toggles the lock.
            default:
                RequestHelper.INSTANCE.launchDefault(LifecycleScopes.getLifecycleScope(dialog), (scope, continuation) -> ToggleTouchLockKt.toggleTouchLock(dialog, continuation));
                return;
        }
    }
}
