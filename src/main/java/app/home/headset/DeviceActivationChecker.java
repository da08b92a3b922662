/*
 * Gates and shows two dialogs for a connected headset. showFlashGuideIfNeeded passes three checks
 * in order: an earphone is linked, the adapted device config has gesture control, and the cache
 * says the guidance should be displayed. It then builds the guide dialog on the UI thread, but
 * only while flashGuideDialog is still null. showActivationDialog puts an ActivationDialog over
 * the current top activity and passes the user's answer to whatever onActivationResult holds at
 * that moment.
 */
package app.home.headset;

import kotlinx.coroutines.Job;

import android.app.Activity;
import android.content.Context;

import app.device.adaptation.AdaptationManager;
import app.device.adaptation.AdaptationState;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.R;
import app.reflect.CompatUtils;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.dialog.ActivationDialog;
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;
import com.zenderex.atmosphere.headset.IDeviceManager;

import app.lifecycle.LifecycleScopes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

public final class DeviceActivationChecker {
    public final Function0 onFlashGuide;
    public ElneZoGuideDialog flashGuideDialog;
    public ConfirmTipDialog confirmDialog;
    public ActivationDialog activationDialog;
    public String deviceAddress;
    public String deviceName;
    public boolean guideShown;
    public Job activation;
    public final Context context;
    public Deferred<Boolean> flashState;
    /** Receives the activation dialog's answer; ActivationCheckJob awaits it through flashState. */
    public Function1<Boolean, kotlin.Unit> onActivationResult;

    public DeviceActivationChecker(Context context, Function0 action) {
        // Throws at once when context is null; action is not checked, so onFlashGuide may hold
        // null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.onFlashGuide = action;
    }

    public final void showFlashGuideIfNeeded() {
        // The connection check runs first, so with no linked earphone neither the adaptation state
        // nor the cache is read.
        if (!IDeviceManager.Companion.get().isEarphoneConnected()) {
            Log.d("DeviceActivationChecker", "showFlashGuideIfNeeded: skip, earphone BLE not linked");
            return;
        }
        AdaptationState adaptationState = (AdaptationState) AdaptationManager.sharedStateFlow.getValue();
        // The flash-record (inspiration) guide flag of the adapted device.
        if (!adaptationState.config.hasGestureControl()) {
            return;
        }
        if (!ServiceHub.getCacheInterface().whetherToDisplayFlashingGuidance()) {
            return;
        }
        // Dialog creation is posted to the UI thread because this method is also reached from a
        // coroutine body, FlashGuideContinuation.
        ThreadUtils.runOnUiThread(() -> {
            // Only the first call that gets this far creates a dialog; flashGuideDialog is not
            // cleared on dismiss here, so later calls on this instance show nothing.
            if (flashGuideDialog == null) {
                ElneZoGuideDialog guideDialog = flashGuideDialog = new ElneZoGuideDialog(context);
                // The flag is set before show(), so it is already true by the time the dialog
                // appears, and it drops back when the dialog closes.
                guideShown = true;
                guideDialog.show();
                guideDialog.setOnDismissListener(dialog -> guideShown = false);
            }
        });
    }

    /**
     * Shows the activation dialog with the animation at pagUrl over the top activity; closing it
     * hands its answer to onActivationResult.
     */
    public final void showActivationDialog(String pagUrl) {
        Activity activity = ActivityUtils.getTopActivity();
        // With no top activity, or with an activation dialog still on screen, no new dialog is
        // made, so repeated calls never stack two dialogs.
        if (activity == null || (activationDialog != null && activationDialog.isShowing())) {
            return;
        }
        activationDialog = new ActivationDialog(activity, pagUrl,
                CompatUtils.getStringRes(com.galtavo.string.R.string.activate_now_0fca8c), R.drawable.icon_close_circle,
                activated -> {
                    // The field is read when the answer arrives, not when the dialog is built, so
                    // a handler set after showing still receives it; with none set the answer is
                    // dropped.
                    Function1<Boolean, kotlin.Unit> result = onActivationResult;
                    if (result != null) {
                        result.invoke(activated);
                    }
                    return kotlin.Unit.INSTANCE;
                });
        activationDialog.show();
    }
}
