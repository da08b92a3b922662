/*
 * Retrieves headphone storage data from the device manager. The raw result is wrapped in a
 * ResultWrapper and returned, and invoke passes that wrapper back to its caller. Nothing is caught
 * here, so a throw from the manager goes straight up.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.zenderex.atmosphere.headset.IDeviceManager;
import kotlin.coroutines.Continuation;
import core.ResultWrapper;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class RetrieveHeadphoneStorageCoroutine extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RetrieveHeadphoneStorageCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object message) {
        return ((RetrieveHeadphoneStorageCoroutine) create((CoroutineScope) scope, (Continuation) message)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        IDeviceManager iDeviceManager = IDeviceManager.Companion.get();
        // The Object returned by the manager is wrapped whether it holds data or a failure;
        // callers unwrap it.
        Object headphoneStorage = iDeviceManager.retrieveHeadphoneStorageData_d1pmJ48();
        return new ResultWrapper(headphoneStorage);
    }

    public RetrieveHeadphoneStorageCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }
}
