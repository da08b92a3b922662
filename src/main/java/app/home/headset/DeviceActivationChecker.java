package app.home.headset;

import kotlinx.coroutines.Job;

import android.content.Context;

import app.device.adaptation.AdaptationManager;
import app.device.adaptation.AdaptationState;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.dialog.ActivationDialog;
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;
import com.zenderex.atmosphere.headset.IDeviceManager;

import app.lifecycle.LifecycleScopes;

import app.britetec.ViewActionRunnable;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Deferred;

/**
 * Decides whether to show the flash-record guide and holds the related dialogs and device fields.
 */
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

    public DeviceActivationChecker(Context context, Function0 action) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.onFlashGuide = action;
    }

    /**
     * Three checks run in order: BLE is linked, the adapted device supports flash record, and the
     * cached setting allows the guide. Any failing check returns without showing anything.
     */
    public final void showFlashGuideIfNeeded() {
        if (!IDeviceManager.Companion.get().isEarphoneConnected()) {
            Log.d("DeviceActivationChecker", "showFlashGuideIfNeeded: skip, earphone BLE not linked");
            return;
        }
        AdaptationState adaptationState = (AdaptationState) AdaptationManager.sharedStateFlow.getValue();
        if (!adaptationState.config.supportsElneZo()) {
            return;
        }
        if (!ServiceHub.getCacheInterface().whetherToDisplayFlashingGuidance()) {
            return;
        }
        // Display is posted to the UI thread because this method is also reached from a coroutine.
        ThreadUtils.runOnUiThread(new ViewActionRunnable(this, 10));
    }
}
