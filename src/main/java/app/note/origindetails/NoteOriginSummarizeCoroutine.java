package app.note.origindetails;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment;

import kotlinx.coroutines.CoroutineScope;

import app.note.ui.ActivityCompanion;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.beauty.ResultKt;

/**
 * Coroutine that opens the summarize dialog for a note and then saves, against the note id, that
 * the dialog was shown.
 */
public final class NoteOriginSummarizeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineRecordNoteOriginDetailsFragment this$0;
    public final String $noteId;

    public NoteOriginSummarizeCoroutine(OfflineRecordNoteOriginDetailsFragment offlineRecordNoteOriginDetailsFragment, String str, Continuation continuation) {
        super(2, continuation);
        this.this$0 = offlineRecordNoteOriginDetailsFragment;
        this.$noteId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoteOriginSummarizeCoroutine(this.this$0, this.$noteId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NoteOriginSummarizeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must run while it is attached.
        FragmentActivity requireActivity = this.this$0.requireActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        ActivityCompanion.show(requireActivity, null, new OriginDetailsCallback(this.this$0, 0));
        // Saved only after show returns. If show throws, the flag is never saved for this note.
        ServiceHub.getCacheInterface().saveShowSummarizeDialog(this.$noteId);
        return Unit.INSTANCE;
    }
}
