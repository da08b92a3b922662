/*
 * Coroutine body that switches the two-direction fragment's playback state between two TypedState
 * values, choosing by whether the current state is idle. It mirrors ToggleModeCoroutine but reads
 * the requester from a TwoDirectionTwoButtonFragment; create rebuilds it around the captured
 * fragment, and invoke runs it at once.
 */
package app.translation.oneside;

import app.beauty.ResultKt;
import app.state.IdleState;
import app.state.TypedState;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TwoDirectionToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TwoDirectionTwoButtonFragment fragment;

    public TwoDirectionToggleCoroutine(TwoDirectionTwoButtonFragment $receiver, Continuation create) {
        super(2, create);
        this.fragment = $receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        TwoDirectionTwoButtonFragment $receiver = this.fragment;
        return new TwoDirectionToggleCoroutine($receiver, completion);
    }

    @Override
    public final Object invoke(Object $receiver, Object obj) {
        TwoDirectionToggleCoroutine coroutine = (TwoDirectionToggleCoroutine) create((CoroutineScope) $receiver, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        PhoneticTranslationRequest request = this.fragment.requester;
        // A null requester throws an uninitialised-property exception before the current state is
        // read, so the fragment must set it first.
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRequester");
            throw null;
        }
        // Worked case: a current value of IdleState gives TypedState(1), while a TypedState, a
        // ReadyState or null gives TypedState(2). Two toggles in a row from idle therefore end at
        // TypedState(2), not back at idle.
        TypedState state = new TypedState(request.getPlaybackState().getValue() instanceof IdleState ? 1 : 2);
        request.getPlaybackState().setValue(state);
        return Unit.INSTANCE;
    }
}
