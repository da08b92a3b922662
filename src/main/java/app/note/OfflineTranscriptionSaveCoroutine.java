/*
 * Saves an offline-transcription note from an OfflineNoteSaveRequest in one pass without
 * suspending. If the record file exists, it is moved into the OfflineTranscription folder for the
 * note's id. The resulting path is written into the note's items; one item is created when there
 * are none, and existing items also get the request's language. Item durations and sizes are then
 * summed into the note, which is stored, announced with a SaveNote event and submitted for upload.
 * The request is marked saved and posted back.
 */
package app.note;

import kotlin.ResultKt;
import app.insets.ViewExtensions;
import app.note.upload.UploadManager;
import app.reflect.CompatUtils;
import com.blankj.utilcode.util.FileUtils;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.event.NoteOperateEventType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.proider.file.FileImpl;
import com.galtavo.transaient.ui.note.NoteSaveRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.Iterator;

public final class OfflineTranscriptionSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteSaveEvent saveEvent;
    public final NoteSaveRequest saveRequest;

    public OfflineTranscriptionSaveCoroutine(NoteSaveEvent noteSaveEvent, NoteSaveRequest noteSaveRequest, Continuation continuation) {
        super(2, continuation);
        this.saveRequest = noteSaveRequest;
        this.saveEvent = noteSaveEvent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OfflineTranscriptionSaveCoroutine(this.saveEvent, this.saveRequest, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call runs a fresh copy made by create, with Unit as the start value.
        return ((OfflineTranscriptionSaveCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only an OfflineNoteSaveRequest works here; any other event type throws
        // ClassCastException.
        OfflineNoteSaveRequest offlineNoteSaveRequest = (OfflineNoteSaveRequest) this.saveEvent;
        NoteSaveRequest noteSaveRequest = this.saveRequest;
        NoteInfo noteInfo = offlineNoteSaveRequest.noteInfoVm.getNoteInfo();
        File recordFile = offlineNoteSaveRequest.noteInfoVm.getRecordFile();
        // A null record file yields an empty path rather than null.
        String orEmpty = recordFile != null ? recordFile.getAbsolutePath() : null;
        if (orEmpty == null) {
            orEmpty = "";
        }
        if (FileUtils.isFileExists(orEmpty)) {
            FileImpl file = ServiceHub.getFile();
            SceneType.OfflineTranscription offlineTranscription = SceneType.OfflineTranscription.INSTANCE;
            // The moved file's returned path replaces the old one for everything below.
            orEmpty = file.moveFile(orEmpty, offlineTranscription.getCode(), offlineTranscription.getCode(), noteInfo.getNoteId());
        }
        Log.e("AudioTranscription", "离线语音保存 noteScene:" + noteInfo.getNoteScene() + " path=" + orEmpty);
        java.util.List<NoteInfoItemDetails> noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
        // For an empty list, a single new item is added that carries only the path; its source
        // language is not set, and its duration and size are those of a fresh item.
        if (noteInfoItemDetails.size() == 0) {
            NoteInfoItemDetails noteInfoItemDetails2 = new NoteInfoItemDetails();
            noteInfoItemDetails2.setAudioLocalPath(orEmpty);
            noteInfoItemDetails.add(noteInfoItemDetails2);
        } else {
            Iterator<NoteInfoItemDetails> it = noteInfoItemDetails.iterator();
            while (it.hasNext()) {
                NoteInfoItemDetails next = it.next();
                next.setAudioLocalPath(orEmpty);
                // Existing items receive both the moved path and the request's language.
                next.setSourceLanguage(offlineNoteSaveRequest.language);
            }
        }
        // Totals are accumulated in longs; for example, items of 30 and 45 produce a longTime of
        // "75".
        long totalLongTime = 0;
        long totalSize = 0;
        Iterator<NoteInfoItemDetails> items = noteInfo.getNoteInfoItemDetails().iterator();
        while (items.hasNext()) {
            NoteInfoItemDetails item = items.next();
            totalLongTime += item.getLongTime();
            totalSize += item.getSize();
        }
        // The duration is stored as a decimal string, and the size is the sum of item sizes rather
        // than the file length.
        noteInfo.setLongTime(String.valueOf(totalLongTime));
        noteInfo.setSize(totalSize);
        // Stored first, then the event is posted, then the upload is submitted.
        ServiceHub.getNote().saveNote(noteInfo, "saveTscyNote7");
        GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.SaveNote(noteInfo));
        UploadManager.INSTANCE.submit(noteInfo, null);
        // silent only skips the toast; saved is still set and the result posted.
        if (!this.saveEvent.silent) {
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.successfully_saved));
        }
        // saved is set before postResult so the receiver sees it.
        offlineNoteSaveRequest.saved = true;
        noteSaveRequest.postResult(offlineNoteSaveRequest);
        return Unit.INSTANCE;
    }
}
