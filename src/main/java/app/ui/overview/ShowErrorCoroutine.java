/*
 * Shows the overview fragment's error page for a result, using the failure's message when there is
 * one. ResultWrapper.exceptionOrNull pulls the throwable out of result. The body never suspends
 * and returns Unit. create rebinds the fragment and result to a fresh instance for each launch.
 */
package app.ui.overview;

import kotlin.Unit;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;

import app.loadstate.SummarizeErrorCallback;
import app.reflect.CompatUtils;

import base.ResultWrapper;

import kotlinx.coroutines.CoroutineScope;

public final class ShowErrorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OfflineRecordNoteOverviewFragment fragment;
    public final Object result;

    public ShowErrorCoroutine(OfflineRecordNoteOverviewFragment fragment, Object result, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new ShowErrorCoroutine(this.fragment, this.result, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ShowErrorCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // This checks the resume value, not the stored result, which is examined separately below.
        app.beauty.ResultKt.throwOnFailure(object);
        Throwable error = ResultWrapper.exceptionOrNull(this.result);
        String message;
        // Falls back to a generic text when the failure carries no message
        if (error == null || (message = error.getMessage()) == null) {
            message = CompatUtils.getStringRes(R.string.request_exception_cd2943);
        }
        // The error page is shown in every case, even when result holds no throwable. For example,
        // a failure with message "timeout" shows "timeout".
        SummarizeErrorCallback errorCallback = new SummarizeErrorCallback(message);
        this.fragment.showExPage(errorCallback);
        return Unit.INSTANCE;
    }
}
