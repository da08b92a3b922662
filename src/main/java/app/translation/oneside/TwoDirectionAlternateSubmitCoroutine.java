/*
 * Coroutine body for the two-direction fragment that resets its requester's playback state to a
 * new IdleState. The fragment is held in a field, create copies it into a fresh instance bound to
 * the given completion, and invoke runs that instance's body immediately with Unit.
 */
package app.translation.oneside;

import app.beauty.ResultKt;
import app.state.IdleState;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TwoDirectionAlternateSubmitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TwoDirectionTwoButtonFragment fragment;

    public TwoDirectionAlternateSubmitCoroutine(TwoDirectionTwoButtonFragment $receiver, Continuation create) {
        super(2, create);
        this.fragment = $receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        TwoDirectionTwoButtonFragment $receiver = this.fragment;
        return new TwoDirectionAlternateSubmitCoroutine($receiver, completion);
    }

    @Override
    public final Object invoke(Object $receiver, Object obj) {
        TwoDirectionAlternateSubmitCoroutine coroutine = (TwoDirectionAlternateSubmitCoroutine) create((CoroutineScope) $receiver, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // Reads the fragment's requester field; if it is null, an uninitialised-property exception
        // is thrown, so the fragment must assign the requester before this coroutine is launched.
        PhoneticTranslationRequest request = this.fragment.requester;
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRequester");
            throw null;
        }
        // TwoDirectionSubmitCoroutine sets a ReadyState, while this body sets an IdleState through
        // the same setter.
        request.setPlaybackState(new IdleState());
        return Unit.INSTANCE;
    }
}
