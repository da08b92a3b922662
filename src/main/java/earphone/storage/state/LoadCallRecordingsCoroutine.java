/*
 * Fetches the offline call-recording storage list for a captured device from the device manager.
 * invoke builds a fresh copy for the continuation and returns what invokeSuspend produces. That
 * result is the manager's raw value wrapped in a ResultWrapper. Nothing is caught, so a throw from
 * the manager goes straight to the caller.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.zenderex.atmosphere.headset.MelraNexFilter;
import com.zenderex.atmosphere.headset.IDeviceManager;
import kotlin.coroutines.Continuation;
import core.ResultWrapper;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class LoadCallRecordingsCoroutine extends SuspendLambda implements Function2 {

    public final MelraNexFilter device;

    public LoadCallRecordingsCoroutine(MelraNexFilter headsetDevice, Continuation continuation) {
        super(2, continuation);
        this.device = headsetDevice;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadCallRecordingsCoroutine(device, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object message) {
        return ((LoadCallRecordingsCoroutine) create((CoroutineScope) scope, (Continuation) message)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        IDeviceManager iDeviceManager = IDeviceManager.Companion.get();
        // The returned Object is not inspected; a success or failure value alike goes into the
        // wrapper.
        Object offlineCallRecordingStorageList = iDeviceManager.getOfflineCallRecordingStorageDataList_IoAF18A(device);
        return new ResultWrapper(offlineCallRecordingStorageList);
    }
}
