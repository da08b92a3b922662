/*
 * Coroutine body that switches the one-side fragment's requester between two TypedState values,
 * using the current playback state to pick one. create copies the captured fragment into a new
 * instance and invoke runs that copy at once, so each launch reads and writes the state in one
 * pass.
 */
package app.translation.oneside;

import app.beauty.ResultKt;
import app.state.IdleState;
import app.state.TypedState;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToggleModeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OneSideSingleButtonFragment fragment;

    public ToggleModeCoroutine(OneSideSingleButtonFragment $receiver, Continuation create) {
        super(2, create);
        this.fragment = $receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        OneSideSingleButtonFragment $receiver = this.fragment;
        return new ToggleModeCoroutine($receiver, completion);
    }

    @Override
    public final Object invoke(Object $receiver, Object obj) {
        ToggleModeCoroutine coroutine = (ToggleModeCoroutine) create((CoroutineScope) $receiver, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        PhoneticTranslationRequest request = this.fragment.mRequester;
        // Throws an uninitialised-property exception if the fragment's mRequester is still null,
        // before the state is read.
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRequester");
            throw null;
        }
        // If the current value is an IdleState, the new state is TypedState(1); any other value,
        // including null, gives TypedState(2). It is written with setValue on the object returned
        // by getPlaybackState, not through setPlaybackState.
        TypedState state = new TypedState(request.getPlaybackState().getValue() instanceof IdleState ? 1 : 2);
        request.getPlaybackState().setValue(state);
        return Unit.INSTANCE;
    }
}
