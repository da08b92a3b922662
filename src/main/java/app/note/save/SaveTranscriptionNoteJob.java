/*
 * Coroutine body that saves edits made on the transcription note details screen. It takes the text
 * shown in the note text view and the name captured at construction, and writes them into the
 * NoteInfo held by the fragment's noteDetailsRequest. It stamps the update time and then sends a
 * RequestUpdateNoteEvent to that same request, used as an MviDispatcher. The note is changed in
 * place before the event is built, so the event carries the edited object.
 */
package app.note.save;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import java.util.List;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.transaient.databinding.FragmentTranscriptionNoteDetailsBinding;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.note.transcription.TranscriptionNoteDetailsFragment;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;

import app.beauty.ResultKt;
import app.note.RequestUpdateNoteEvent;
import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SaveTranscriptionNoteJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TranscriptionNoteDetailsFragment fragment;
    /**
     * The new note name, applied unchanged, with no trimming or empty check here.
     */
    public final String name;

    public SaveTranscriptionNoteJob(TranscriptionNoteDetailsFragment transcriptionNoteDetailsFragment, String name, Continuation continuation) {
        super(2, continuation);
        this.fragment = transcriptionNoteDetailsFragment;
        this.name = name;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveTranscriptionNoteJob(this.fragment, this.name, continuation);
    }

    @Override // routing.Function2
    public final Object invoke(Object scope, Object continuation) {
        SaveTranscriptionNoteJob saveTranscriptionNoteJob = (SaveTranscriptionNoteJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saveTranscriptionNoteJob.invokeSuspend(unit);
        // The body has no suspension point, so invoke completes the whole save before returning
        // Unit.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int defaultValue = TranscriptionNoteDetailsFragment.defaultValue;
        TranscriptionNoteDetailsFragment transcriptionNoteDetailsFragment = this.fragment;
        String text = ((FragmentTranscriptionNoteDetailsBinding) transcriptionNoteDetailsFragment.getBinding()).noteDetailsTextTv.getText().toString();
        NoteDetailsRequest noteDetailsRequest = transcriptionNoteDetailsFragment.noteDetailsRequest;
        // noteDetailsRequest is a late-initialized property, so if it was never assigned this
        // throws an uninitialized-property exception naming request.
        if (noteDetailsRequest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        Object value = noteDetailsRequest.getNoteInfo().getValue();
        // getNoteInfo must already hold a value, otherwise checkNotNull throws, so the job may run
        // only after the note is loaded.
        Intrinsics.checkNotNull(value);
        NoteInfo noteInfo = (NoteInfo) value;
        List<NoteInfoItemDetails> noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
        Intrinsics.checkNotNullExpressionValue(noteInfoItemDetails, "getNoteInfoItemDetails(...)");
        // Only the first details item receives the text. A note with an empty details list still
        // gets its name, preview and time updated.
        NoteInfoItemDetails firstDetails = CollectionsKt.getOrNull(noteInfoItemDetails, 0);
        if (firstDetails != null) {
            firstDetails.setDetails(text);
        }
        noteInfo.setNoteName(this.name);
        // The preview is set to the full displayed text.
        noteInfo.setPreview(text);
        noteInfo.setUpdateTimeMillis(System.currentTimeMillis());
        // Cloud notes get setLocalVersionCode(true), and other notes keep their value untouched.
        if (noteInfo.isCloudNote()) {
            noteInfo.setLocalVersionCode(true);
        }
        // The same field is read again, this time through its MviDispatcher type, with the same
        // uninitialized check.
        MviDispatcher dispatcher = transcriptionNoteDetailsFragment.noteDetailsRequest;
        if (dispatcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        dispatcher.input(new RequestUpdateNoteEvent(noteInfo));
        return Unit.INSTANCE;
    }
}
