/*
 * Coroutine body that makes the fragment's adapter redraw every row. invoke builds a fresh
 * instance through create, sharing the same fragment, and runs it at once. The body never
 * suspends, so it finishes in one step.
 */
package app.audio;

import kotlin.Unit;

import com.galtavo.transaient.ui.main_audio.dialog.page.DialectTabFragment;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class DialectTabNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DialectTabFragment fragment;

    public DialectTabNotifyCoroutine(DialectTabFragment holder, Continuation debouncer) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, debouncer);
        this.fragment = holder;
    }

    @Override
    public final Continuation create(Object costume, Continuation continuation) {
        return new DialectTabNotifyCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object mine, Object item) {
        return ((DialectTabNotifyCoroutine) create((CoroutineScope) mine, (Continuation) item)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object deferred) {
        // Rethrows a failure carried in the resumed result before the adapter is touched.
        ResultKt.throwOnFailure(deferred);
        this.fragment.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
