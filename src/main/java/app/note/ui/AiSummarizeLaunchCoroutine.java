/*
 * Coroutine body that hands summarization off to the activity's lifecycle scope. create copies the
 * captured activity, note and view into a fresh instance bound to the given continuation. invoke
 * builds that instance and runs it at once. invokeSuspend launches an AiSummarizeStartCoroutine
 * with a CoroutineErrorHandler built from the view, then returns Unit without suspending itself.
 */
package app.note.ui;

import androidx.fragment.app.FragmentActivity;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.note.view.AiSummarizeView;

import continuation.SuspendContinuation;
import app.translation2.CoroutineErrorHandler;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import app.beauty.ResultKt;
import kotlin.jvm.functions.Function2;
import scope.TaskScope;
import scopes.LifecycleScopes;
import suspending.SuspendBlock;

public final class AiSummarizeLaunchCoroutine extends SuspendBlock implements Function2 {
    public final FragmentActivity activity;
    public final NoteInfo noteInfo;
    public final AiSummarizeView summarizeView;

    public AiSummarizeLaunchCoroutine(FragmentActivity fragmentActivity, NoteInfo noteInfo, AiSummarizeView aiSummarizeView, SuspendContinuation continuation) {
        super(2, continuation);
        this.activity = fragmentActivity;
        this.summarizeView = aiSummarizeView;
        this.noteInfo = noteInfo;
    }

    @Override
    public final SuspendContinuation create(Object obj, SuspendContinuation continuation) {
        AiSummarizeView aiSummarizeView = this.summarizeView;
        NoteInfo noteInfo = this.noteInfo;
        return new AiSummarizeLaunchCoroutine(this.activity, noteInfo, aiSummarizeView, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call goes through create, so it runs a new instance tied to the continuation it was
        // given; the scope argument is only cast, not kept.
        AiSummarizeLaunchCoroutine aiSummarizeLaunchCoroutine = (AiSummarizeLaunchCoroutine) create((TaskScope) obj, (SuspendContinuation) obj2);
        Unit unit = Unit.INSTANCE;
        aiSummarizeLaunchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value carries a failure, so the launch never happens after an
        // earlier error.
        ResultKt.throwOnFailure(obj);
        FragmentActivity fragmentActivity = this.activity;
        AiSummarizeView aiSummarizeView = this.summarizeView;
        // Run the summarize start step in the activity's lifecycle scope
        com.bumptech.glide.f_2.n0(LifecycleScopes.scopeOf(fragmentActivity), new CoroutineErrorHandler(aiSummarizeView), 0, new AiSummarizeStartCoroutine(fragmentActivity, this.noteInfo, aiSummarizeView, null), 2);
        return unit;
    }
}
