/*
 * Suspend lambda run when a transcription takes too long. It shows a timeout debug message on the
 * TorneRexCallbackView and a toast warning that a large file can make transcription slow. It never
 * suspends and returns Unit, and each invoke runs on a fresh copy made by create.
 */
package tornerex;

import kotlin.Unit;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.reactivex.disposables.CoreUtils;

import internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.beauty.ResultKt;

public final class TranscriptionTimeoutContinuation extends SuspendLambda implements Function2 {
    public final TorneRexCallbackView page;

    public TranscriptionTimeoutContinuation(TorneRexCallbackView page, Continuation<? super TranscriptionTimeoutContinuation> completion) {
        // Arity 2 fits the (scope, continuation) pair that invoke receives.
        super((int) 2, completion);
        this.page = page;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TranscriptionTimeoutContinuation(this.page, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is only cast; the page is the only value carried into the copy.
        TranscriptionTimeoutContinuation continuation = (TranscriptionTimeoutContinuation) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any message or toast is shown.
        ResultKt.throwOnFailure(obj);
        String cachedSceneKey = TorneRexCallbackView.cachedSceneKey;
        TorneRexCallbackView page = this.page;
        page.showDebugMessage(CompatUtils.getStringRes(R.string.transcription_timeout_please_remove_manually_0583b3));
        // The toast text is a separate string from the debug message above, and it is checked
        // before being handed to showToast.
        String label = CompatUtils.getStringRes(R.string.file_too_large_may_lead_to_long_transcription_time_please_8fdd5d);
        CoreUtils.checkParameterNotNull(label, "label");
        ViewExtensions.showToast(label);
        return Unit.INSTANCE;
    }
}
