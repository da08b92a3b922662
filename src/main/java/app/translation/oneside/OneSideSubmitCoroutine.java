/*
 * Coroutine body that sets the playback state of the one-side fragment's phonetic translation
 * requester to a new ReadyState. The fragment is captured at construction and copied into each new
 * instance by create, and invoke builds such a copy and runs its body straight away.
 */
package app.translation.oneside;

import app.beauty.ResultKt;
import app.state.ReadyState;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class OneSideSubmitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OneSideSingleButtonFragment fragment;

    public OneSideSubmitCoroutine(OneSideSingleButtonFragment $receiver, Continuation create) {
        super(2, create);
        this.fragment = $receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        OneSideSingleButtonFragment $receiver = this.fragment;
        return new OneSideSubmitCoroutine($receiver, completion);
    }

    @Override
    public final Object invoke(Object $receiver, Object obj) {
        // Calling invokeSuspend directly gives Unit here because the body never suspends; the
        // first argument must be a CoroutineScope or the cast fails.
        OneSideSubmitCoroutine coroutine = (OneSideSubmitCoroutine) create((CoroutineScope) $receiver, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        PhoneticTranslationRequest request = this.fragment.mRequester;
        // mRequester must be set on the fragment before launch; a null value throws an
        // uninitialised-property exception and no state is written.
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRequester");
            throw null;
        }
        request.setPlaybackState(new ReadyState());
        return Unit.INSTANCE;
    }
}
