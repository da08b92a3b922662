package app.translation;

import app.state.IdleState;
import app.state.TypedState;

import kotlin.Unit;

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoWayFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that posts a state request to the two-way fragment's requester based on its
 * current state.
 */
public final class TwoWayFragmentStatusUpdater extends jg.h_2 implements Function2 {
    public final TwoWayFragment fragment;

    public TwoWayFragmentStatusUpdater(TwoWayFragment twoWayFragment, hg.f_2 continuation) {
        super(2, continuation);
        this.fragment = twoWayFragment;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new TwoWayFragmentStatusUpdater(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        TwoWayFragmentStatusUpdater updater = (TwoWayFragmentStatusUpdater) create((CoroutineScope) coroutineScope, (hg.f_2) continuation);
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
