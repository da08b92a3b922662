/*
 * Retrieves headphone storage data from the device manager and returns it, or null when the result
 * is a Failure. Throws from the manager are not caught and reach the caller.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.zenderex.atmosphere.headset.IDeviceManager;
import kotlin.coroutines.Continuation;
import core.Failure;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class RetrieveHeadphoneStorageSafeCoroutine extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RetrieveHeadphoneStorageSafeCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object message) {
        return ((RetrieveHeadphoneStorageSafeCoroutine) create((CoroutineScope) scope, (Continuation) message)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        IDeviceManager iDeviceManager = IDeviceManager.Companion.get();
        Object headphoneStorage = iDeviceManager.retrieveHeadphoneStorageData_d1pmJ48();
        // Example: a failed retrieval yields null, so callers null-check the result instead of
        // unwrapping a ResultWrapper as with RetrieveHeadphoneStorageCoroutine.
        if (headphoneStorage instanceof Failure) {
            headphoneStorage = null;
        }
        return headphoneStorage;
    }

    public RetrieveHeadphoneStorageSafeCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }
}
