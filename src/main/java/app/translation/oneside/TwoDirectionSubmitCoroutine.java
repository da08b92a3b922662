/*
 * Coroutine body that puts the two-direction fragment's requester into a new ReadyState. Its
 * create and invoke pair rebuilds the coroutine around the captured fragment and runs the body at
 * once; the body does no suspending work, so invoke always returns Unit after one pass.
 */
package app.translation.oneside;

import app.beauty.ResultKt;
import app.state.ReadyState;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TwoDirectionSubmitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TwoDirectionTwoButtonFragment fragment;

    public TwoDirectionSubmitCoroutine(TwoDirectionTwoButtonFragment $receiver, Continuation create) {
        super(2, create);
        this.fragment = $receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        TwoDirectionTwoButtonFragment $receiver = this.fragment;
        return new TwoDirectionSubmitCoroutine($receiver, completion);
    }

    @Override
    public final Object invoke(Object $receiver, Object obj) {
        TwoDirectionSubmitCoroutine coroutine = (TwoDirectionSubmitCoroutine) create((CoroutineScope) $receiver, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // The requester must be assigned before launch; when it is null, an uninitialised-property
        // exception is thrown and the playback state is left unchanged.
        PhoneticTranslationRequest request = this.fragment.requester;
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRequester");
            throw null;
        }
        // Each run hands setPlaybackState a new ReadyState whatever the previous state was; the
        // current value is never compared first.
        request.setPlaybackState(new ReadyState());
        return Unit.INSTANCE;
    }
}
