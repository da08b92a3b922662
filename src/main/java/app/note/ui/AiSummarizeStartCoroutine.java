/*
 * Coroutine step that records the activity and note on the summary view, then updates the view
 * from the note's summarize content. If that content is empty, the loading helper switches to its
 * error layout. Otherwise the summarize button is selected and given the start-summarizing label,
 * background and text color. It runs straight through without suspending and returns Unit on both
 * branches. create and invoke only rebuild it with a new continuation and run it.
 */
package app.note.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.note.view.AiSummarizeView;
import com.galtavo.transaient.ui.view.DbTextView;

import continuation.SuspendContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import app.gamma.load.GammaLoader;
import app.ui.click.ErrorLayoutState;
import resource.ResourceHelper;
import app.beauty.ResultKt;
import kotlin.jvm.functions.Function2;
import scope.TaskScope;
import suspending.SuspendBlock;

public final class AiSummarizeStartCoroutine extends SuspendBlock implements Function2 {
    public final FragmentActivity activity;
    public final NoteInfo noteInfo;
    public final AiSummarizeView summarizeView;

    public AiSummarizeStartCoroutine(FragmentActivity fragmentActivity, NoteInfo noteInfo, AiSummarizeView aiSummarizeView, SuspendContinuation continuation) {
        super(2, continuation);
        this.summarizeView = aiSummarizeView;
        this.activity = fragmentActivity;
        this.noteInfo = noteInfo;
    }

    @Override
    public final SuspendContinuation create(Object obj, SuspendContinuation continuation) {
        return new AiSummarizeStartCoroutine(this.activity, this.noteInfo, this.summarizeView, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AiSummarizeStartCoroutine) create((TaskScope) obj, (SuspendContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit;
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AiSummarizeView aiSummarizeView = this.summarizeView;
        // These are stored before the content check. That way the retry and action listeners later
        // find a non-null activity and note and can call startSummarize again, even when this run
        // ends in the error state.
        aiSummarizeView.activity = this.activity;
        aiSummarizeView.noteInfo = this.noteInfo;
        // TextUtils.isEmpty treats both null and "" as empty, so a note without summarize content
        // gets the error layout. If no loading helper is set, that step is skipped.
        if (TextUtils.isEmpty(this.noteInfo.getSummarizeContent())) {
            GammaLoader gammaLoader = this.summarizeView.loadingHelper;
            if (gammaLoader != null) {
                gammaLoader.showDefaultState(ErrorLayoutState.class);
            }
            unit = Unit.INSTANCE;
        } else {
            AiSummarizeView aiSummarizeView2 = this.summarizeView;
            aiSummarizeView2.binding.summarizeButton.setSelected(true);
            DbTextView dbTextView = aiSummarizeView2.binding.summarizeButton;
            dbTextView.setText(ResourceHelper.getStringRes(R.string.start_summarizing_4529f3));
            dbTextView.setBackgroundResource(com.galtavo.transaient.R.drawable.bg_ai_summarize_now);
            // The color is a packed ARGB int literal passed directly, not a color resource lookup.
            dbTextView.setTextColor(-8613633);
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}
