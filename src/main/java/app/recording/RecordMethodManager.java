package app.recording;

import androidx.lifecycle.LifecycleOwner;

import com.galtavo.entity.ann.IRecordMethod;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.client.StarrySky;

import app.tws.BleController;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the active record method, which starts as the phone microphone.
 */
public final class RecordMethodManager {
    public IRecordMethod recordMethod = IRecordMethod.MobilePhone.INSTANCE;
    public Function1 methodCallback = method -> kotlin.Unit.INSTANCE;

    /**
     * The field is set and the method is persisted before the callback runs. StarrySky switches
     * last, so the callback sees the new method before the recorder switches.
     */
    public final void setRecordMethod(IRecordMethod iRecordMethod) {
        Intrinsics.checkNotNullParameter(iRecordMethod, "method");
        recordMethod = iRecordMethod;
        ServiceHub.getCacheInterface().saveRecordMethod(iRecordMethod);
        methodCallback.invoke(iRecordMethod);
        StarrySky.INSTANCE.switchRecordMethod(iRecordMethod);
    }

    public final void bindRecordMethod(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        IRecordMethod recordMethod2 = ServiceHub.getCacheInterface().getRecordMethod();
        recordMethod = recordMethod2;
        // Fall back to the phone microphone when no Bluetooth device is connected
        if (!recordMethod2.isMobilePhone()) {
            if (!BleController.INSTANCE.getTwsState().isBtConnected()) {
                setRecordMethod(IRecordMethod.MobilePhone.INSTANCE);
            }
        }
        // Observation is tied to the owner's lifecycle. The fallback above runs only once, at bind
        // time.
        // Without Bluetooth, recording switches to the phone. A connected state leaves the method
        // unchanged.
        BleController.INSTANCE.observeTwsState(lifecycleOwner, state -> {
            if (!state.isBtConnected()) setRecordMethod(IRecordMethod.MobilePhone.INSTANCE);
        });
    }
}
