/*
 * Hides the overview fragment's loading indicator, then starts summarizing with the template held
 * by the fragment's audio summary requester. The body has no suspension point and runs straight
 * through to Unit. The create and invoke pair builds a fresh instance bound to the same fragment
 * for each launch and runs invokeSuspend with Unit.
 */
package app.ui.overview;

import kotlin.Unit;

import com.galtavo.entity.note.AiSummarizeTemplateData;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;

import kotlinx.coroutines.CoroutineScope;

import app.lifecycle.LifecycleScopes;

public final class ConfirmTemplateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OfflineRecordNoteOverviewFragment fragment;

    public ConfirmTemplateCoroutine(OfflineRecordNoteOverviewFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new ConfirmTemplateCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ConfirmTemplateCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, so neither the loading
        // indicator nor the summary is touched in that case.
        app.beauty.ResultKt.throwOnFailure(object);
        OfflineRecordNoteOverviewFragment flowliveNoteOverviewFragment = this.fragment;
        LifecycleScopes.hideLoading(flowliveNoteOverviewFragment);
        int n = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
        object = flowliveNoteOverviewFragment.getAudioSummaryRequester().getTemplateData();
        // The requester must already hold a template; a null here fails the not-null check and
        // throws instead of starting a summary.
        kotlin.jvm.internal.Intrinsics.checkNotNull(object);
        flowliveNoteOverviewFragment.startSummarizing((AiSummarizeTemplateData) object, null);
        return Unit.INSTANCE;
    }
}
