/*
 * Coroutine body that calls notifyDataSetChanged on the fragment's adapter. create copies the
 * fragment into a new instance for each run, and invoke chains create with invokeSuspend, passing
 * Unit as the resumed value. The body returns Unit without suspending.
 */
package app.audio;

import kotlin.Unit;

import com.galtavo.transaient.ui.main_audio.dialog.page.LanguageTabFragment;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class LanguageTabNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LanguageTabFragment fragment;

    public LanguageTabNotifyCoroutine(LanguageTabFragment fragment, Continuation completion) {
        // Arity 2 lines up with invoke's scope and continuation arguments.
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LanguageTabNotifyCoroutine(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LanguageTabNotifyCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object result) {
        // Any failure in the resumed value is thrown before the adapter is notified.
        ResultKt.throwOnFailure(result);
        this.fragment.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
