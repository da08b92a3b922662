/*
 * Opens a template dialog on the fragment's activity for the given result, passing an
 * OverviewEventHandler built from this fragment and the value 1. The body runs straight through
 * and returns Unit. create rebinds the fragment and result to a fresh instance for each launch.
 */
package app.ui.overview;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import app.note.ui.ActivityCompanion;

import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateDialog;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;


import kotlinx.coroutines.CoroutineScope;

public final class ShowTemplateDialogCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OfflineRecordNoteOverviewFragment fragment;
    public final Object result;

    public ShowTemplateDialogCoroutine(OfflineRecordNoteOverviewFragment fragment, Object result, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new ShowTemplateDialogCoroutine(this.fragment, this.result, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ShowTemplateDialogCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(object);
        OfflineRecordNoteOverviewFragment flowliveNoteOverviewFragment = this.fragment;
        // requireActivity throws when the fragment is not attached, so this must run while the
        // fragment is attached.
        FragmentActivity fragmentActivity = flowliveNoteOverviewFragment.requireActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity(...)");
        // result is handed to ActivityCompanion.show as given, together with the new handler.
        ActivityCompanion.show(fragmentActivity, this.result, new OverviewEventHandler(flowliveNoteOverviewFragment, 1));
        return Unit.INSTANCE;
    }
}
