/*
 * Suspend lambda that writes the used-time label on a TorneRexCallbackView: the used-time string
 * followed by the stored milliseconds formatted as a clock.
 */
package tornerex;

import kotlin.Unit;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

import app.insets.TimeSizeFormatKt;
import app.reflect.CompatUtils;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.beauty.ResultKt;

public final class UsedTimeContinuation extends SuspendLambda implements Function2 {
    public final TorneRexCallbackView page;
    /**
     * Holds a duration in milliseconds as a long; create copies it into each new instance.
     */
    public final long displayTimeMsStr;

    public UsedTimeContinuation(TorneRexCallbackView page, long displayTimeMsStr, Continuation<? super UsedTimeContinuation> completion) {
        super((int) 2, completion);
        this.page = page;
        this.displayTimeMsStr = displayTimeMsStr;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UsedTimeContinuation(this.page, this.displayTimeMsStr, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh copy through create and runs it with Unit, ignoring its result.
        UsedTimeContinuation continuation = (UsedTimeContinuation) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The prefix and the formatted time are joined with no separator between them.
        this.page.binding.usedTimeView.setText(CompatUtils.getStringRes(R.string.used_time_b9740c) + TimeSizeFormatKt.formatMillisClock(this.displayTimeMsStr));
        return Unit.INSTANCE;
    }
}
