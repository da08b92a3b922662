package app.translation;

import app.state.IdleState;
import app.state.TypedState;

import kotlin.Unit;

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that asks the fragment's requester for a state change depending on its current
 * state.
 */
public final class TwoSideSingleButtonStatusUpdater extends jg.h_2 implements Function2 {
    public final TwoSideSingleButtonFragment fragment;

    public TwoSideSingleButtonStatusUpdater(TwoSideSingleButtonFragment twoSideSingleButtonFragment, hg.f_2 continuation) {
        super(2, continuation);
        this.fragment = twoSideSingleButtonFragment;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new TwoSideSingleButtonStatusUpdater(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        TwoSideSingleButtonStatusUpdater updater = (TwoSideSingleButtonStatusUpdater) create((CoroutineScope) coroutineScope, (hg.f_2) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        PhoneticTranslationRequest phoneticTranslationRequest = this.fragment.mRequester;
        // A null mRequester never returns normally; it ends in a throw.
        if (phoneticTranslationRequest != null) {
            // Request type 1 when idle, otherwise type 2
            TypedState request = new TypedState(phoneticTranslationRequest.state.getValue() instanceof IdleState ? 1 : 2);
            phoneticTranslationRequest.stateRequest.setValue(request);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRequester");
        throw null;
    }
}
