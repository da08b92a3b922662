package app.ui.overview;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import app.note.ui.ActivityCompanion;

import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateDialog;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;

import common.ResultWrapper;

import kotlinx.coroutines.CoroutineScope;

/**
 * Opens the summary template dialog for the given result; choices go to OverviewEventHandler with
 * kind 1.
 */
public final class ShowTemplateDialogCoroutine extends jg.h_2 implements qg.n_2 {
    public final OfflineRecordNoteOverviewFragment fragment;
    public final Object result;

    public ShowTemplateDialogCoroutine(OfflineRecordNoteOverviewFragment fragment, Object result, hg.f_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final hg.f_2 create(Object object, hg.f_2 continuation) {
        return new ShowTemplateDialogCoroutine(this.fragment, this.result, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ShowTemplateDialogCoroutine) create((CoroutineScope) object, (hg.f_2) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(object);
        int n = AiSummarizeTemplateDialog.DEFAULT_INDEX;
        OfflineRecordNoteOverviewFragment flowliveNoteOverviewFragment = this.fragment;
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must run while attached.
        FragmentActivity fragmentActivity = flowliveNoteOverviewFragment.requireActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity(...)");
        ActivityCompanion.show(fragmentActivity, new ResultWrapper(this.result), new OverviewEventHandler(flowliveNoteOverviewFragment, 1));
        return Unit.INSTANCE;
    }
}
