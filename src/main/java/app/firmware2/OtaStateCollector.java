/*
 * Handles each OtaState emitted during a firmware upgrade for FirmwareUpdateFragment, as a Kotlin
 * suspend lambda taking a state and a continuation. create makes a fresh copy holding one state,
 * invoke runs it, and invokeSuspend does the work without suspending. Errors and pauses open
 * confirm dialogs with callbacks that receive the fragment; Progress and Start update its status
 * text and bar; Success posts an app-wide success event, starts a BLE retry and leads to the
 * success page. FirmwareVersion, IsRunning and ProcessInfo states are ignored.
 */
package app.firmware2;

import android.content.Context;
import android.widget.TextView;

import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import app.tws.BleController;

import kotlin.Unit;

import com.galtavo.entity.event.OtaEvent;
import com.galtavo.entity.general.UpdateBean;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.FirmwareUpdateResultLayoutBinding;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateView;
import com.galtavo.transaient.ui.dialog.ConfirmDialog;
import com.zenderex.atmosphere.headset.IDeviceManager;
import com.zenderex.atmosphere.headset.server.OtaState;
import com.zenderex.flowbus.ApplicationScopeViewModelProvider;
import com.zenderex.flowbus.EventBusCore;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.lifecycle.LifecycleScopes;

public final class OtaStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FirmwareUpdateFragment fragment;
    /**
     * Holds the state for one run; only create sets it, so an instance built by the constructor
     * alone has none.
     */
    public Object state;

    public OtaStateCollector(FirmwareUpdateFragment firmwareUpdateFragment, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the Function2 shape of a state plus a continuation.
        super(2, continuation);
        this.fragment = firmwareUpdateFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object state, kotlin.coroutines.Continuation continuation) {
        // A fresh instance per emitted state keeps each run's state apart from the others.
        OtaStateCollector otaStateCollector = new OtaStateCollector(this.fragment, continuation);
        otaStateCollector.state = state;
        return otaStateCollector;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        // The cast makes any value that is not an OtaState fail with ClassCastException before any
        // work is done.
        return ((OtaStateCollector) create((OtaState) state, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure; otherwise the argument is not used.
        kotlin.ResultKt.throwOnFailure(result);
        OtaState otaState = (OtaState) this.state;
        boolean isError = otaState instanceof OtaState.Error;
        FirmwareUpdateFragment firmwareUpdateFragment = this.fragment;
        if (isError) {
            int initialValue = ConfirmDialog.initialValue;
            Context context = firmwareUpdateFragment.obtainView().getContext();
            String stringRes = CompatUtils.getStringRes(R.string.ota_notification_message_4fc4c2);
            String stringRes2 = CompatUtils.getStringRes(R.string.ok_38cf16);
            String message = ((OtaState.Error) otaState).getMessage();
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            // The dialog is built from the OTA notification string, the error's own message, an
            // empty string and the OK string; its buttons go to OtaResumeCancelCallback.
            BluetoothUiHelper.createConfirmDialog(context, stringRes, message, "", stringRes2, new OtaResumeCancelCallback(firmwareUpdateFragment)).show();
        } else if (!(otaState instanceof OtaState.FirmwareVersion)
                && !kotlin.jvm.internal.Intrinsics.areEqual(otaState, OtaState.IsRunning.INSTANCE)
                && !(otaState instanceof OtaState.ProcessInfo)) {
            if (otaState instanceof OtaState.Progress) {
                FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding = firmwareUpdateFragment.binding;
                TextView textView = firmwareUpdateResultLayoutBinding != null ? firmwareUpdateResultLayoutBinding.firmwareUpdateResultLayoutStatusTitle : null;
                if (textView != null) {
                    // The status text changes to the updating string on every progress update, not
                    // only the first.
                    textView.setText(CompatUtils.getStringRes(R.string.updating));
                }
                FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding2 = firmwareUpdateFragment.binding;
                FirmwareUpdateView firmwareUpdateView = firmwareUpdateResultLayoutBinding2 != null ? firmwareUpdateResultLayoutBinding2.firmwareUpdateResultLayoutProgressView : null;
                if (firmwareUpdateView != null) {
                    firmwareUpdateView.setProgress((int) (((OtaState.Progress) otaState).getPercent() / 100 * 99.0F + 1.0F));
                }
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(otaState, OtaState.Start.INSTANCE)) {
                FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding3 = firmwareUpdateFragment.binding;
                TextView textView2 = firmwareUpdateResultLayoutBinding3 != null ? firmwareUpdateResultLayoutBinding3.firmwareUpdateResultLayoutStatusTitle : null;
                if (textView2 != null) {
                    textView2.setText(CompatUtils.getStringRes(R.string.start_upgrade_34dc13));
                }
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(otaState, OtaState.Success.INSTANCE)) {
                FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding4 = firmwareUpdateFragment.binding;
                TextView textView3 = firmwareUpdateResultLayoutBinding4 != null ? firmwareUpdateResultLayoutBinding4.firmwareUpdateResultLayoutStatusTitle : null;
                if (textView3 != null) {
                    textView3.setText(CompatUtils.getStringRes(R.string.upgrade_completed_waiting_for_the_device_to_restart_d885b1));
                }
                // An empty version name is used when updateBean or its vname is null.
                String versionName = "";
                // isCockpit picks the event type and the reconnect path: OtaEarphoneSuccess with
                // startRetry("ota", true), or OtaCabSuccess with startRetry(3000L, true) followed
                // by a cab GATT reconnect.
                if (firmwareUpdateFragment.isCockpit) {
                    GlobalEvent globalEvent = GlobalEvent.INSTANCE;
                    UpdateBean updateBean = firmwareUpdateFragment.updateBean;
                    if (updateBean != null) {
                        String vname = updateBean.getVname();
                        if (vname != null) {
                            versionName = vname;
                        }
                    }
                    OtaEvent.OtaEarphoneSuccess success = new OtaEvent.OtaEarphoneSuccess(versionName);
                    ((EventBusCore) ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore.class))
                            .postEvent(0L, OtaEvent.OtaEarphoneSuccess.class.getName(), success);
                    BleController.INSTANCE.startRetry("ota", true);
                } else {
                    GlobalEvent globalEvent = GlobalEvent.INSTANCE;
                    UpdateBean updateBean = firmwareUpdateFragment.updateBean;
                    if (updateBean != null) {
                        String vname = updateBean.getVname();
                        if (vname != null) {
                            versionName = vname;
                        }
                    }
                    OtaEvent.OtaCabSuccess success = new OtaEvent.OtaCabSuccess(versionName);
                    ((EventBusCore) ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore.class))
                            .postEvent(0L, OtaEvent.OtaCabSuccess.class.getName(), success);
                    BleController.INSTANCE.startRetry(3000L, true);
                    IDeviceManager.Companion.get().retryCabGattConnectAfterCabOta();
                }
                // Both branches end on the success result page after the fragment's 1250 ms delay.
                firmwareUpdateFragment.exitAfterDelay(true);
            } else if (otaState instanceof OtaState.Pause) {
                int initialValue = ConfirmDialog.initialValue;
                Context context = firmwareUpdateFragment.obtainView().getContext();
                String stringRes3 = CompatUtils.getStringRes(R.string.texts_ota_notification_message_ok_firmware_upgrade_successful_device_has_4fc4c2);
                String stringRes4 = CompatUtils.getStringRes(R.string.ok_38cf16);
                String stringRes5 = CompatUtils.getStringRes(R.string.firmware_ota_continue_upgrade_prompt);
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                // A paused upgrade shows a prompt to continue; unlike the error dialog, it uses
                // OtaCancelResumeCallback.
                BluetoothUiHelper.createConfirmDialog(context, stringRes3, stringRes5, "", stringRes4, new OtaCancelResumeCallback(firmwareUpdateFragment)).show();
            }
        }
        // Always returns Unit and never COROUTINE_SUSPENDED, so each run completes in one call.
        return Unit.INSTANCE;
    }
}
