/*
 * Coroutine body that tells the fragment's adapter its whole data set changed. Each invoke call
 * goes through create to get a new instance bound to the same fragment, then runs invokeSuspend
 * directly. Nothing suspends, so one call completes the work.
 */
package app.audio;

import kotlin.Unit;

import com.galtavo.transaient.ui.main_audio.dialog.page.DomainTabFragment;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class DomainTabNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DomainTabFragment fragment;

    public DomainTabNotifyCoroutine(DomainTabFragment fragment, Continuation throttler) {
        // The 2 is the arity, matching the two arguments of invoke.
        super(2, throttler);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        return new DomainTabNotifyCoroutine(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DomainTabNotifyCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, so the adapter is not notified.
        ResultKt.throwOnFailure(result);
        this.fragment.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
