/*
 * Returns whether an earphone is connected and passes commands, using the same logic as
 * CheckEarphoneConnectedCoroutine. The manager's answer is returned as is. If getting the manager
 * or making the query throws, the throwable becomes a Failure that is swapped for FALSE, so this
 * query never fails the coroutine.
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

public final class CheckEarphoneConnectedSafeCoroutine extends SuspendLambda implements Function2 {

    public Object scope;

    public CheckEarphoneConnectedSafeCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arity 2 is always used here, whatever value this instance was built with, and the scope
        // argument is stored on the new copy.
        CheckEarphoneConnectedSafeCoroutine checkEarphoneConnectedByKind = new CheckEarphoneConnectedSafeCoroutine(2, continuation);
        checkEarphoneConnectedByKind.scope = value;
        return checkEarphoneConnectedByKind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckEarphoneConnectedSafeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Object connected;
        try {
            IDeviceManager iDeviceManager = IDeviceManager.Companion.get();
            connected = iDeviceManager.isEarphoneConnectedAndCmdPass();
        } catch (Throwable th) {
            connected = ResultKt.createFailure(th);
        }
        Boolean defaultValue = Boolean.FALSE;
        // Only a Failure is replaced; TRUE, FALSE or any other returned object goes back to the
        // caller untouched.
        if (connected instanceof Failure) {
            connected = defaultValue;
        }

        return connected;
    }
}
