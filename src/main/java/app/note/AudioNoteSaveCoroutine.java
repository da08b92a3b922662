/*
 * Saves a recording-transcription note as a one-shot coroutine body that never suspends. It casts
 * its event to LyzxSaveRequest. For a local note it moves the record file into the
 * RecordingTranscription folder for the note's id, points every item and the note at that path,
 * stores the note, posts a SaveNote event and submits the note for upload. A non-local note only
 * has its loading dialog closed and is submitted. Either way the request is then marked done and
 * posted back through the NoteSaveRequest, with a success toast unless the event is silent.
 */
package app.note;

import kotlin.ResultKt;
import app.insets.TimeSizeFormatKt;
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
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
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

public final class AudioNoteSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteSaveEvent saveEvent;
    public final NoteSaveRequest saveRequest;

    public AudioNoteSaveCoroutine(NoteSaveEvent noteSaveEvent, NoteSaveRequest noteSaveRequest, Continuation continuation) {
        super(2, continuation);
        this.saveEvent = noteSaveEvent;
        this.saveRequest = noteSaveRequest;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AudioNoteSaveCoroutine(this.saveEvent, this.saveRequest, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call builds a fresh copy through create and runs it with Unit, so no state carries
        // between invocations; the first argument is ignored.
        return ((AudioNoteSaveCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value holds a failure, so a failed start never reaches the save.
        ResultKt.throwOnFailure(obj);
        // Any NoteSaveEvent that is not a LyzxSaveRequest throws ClassCastException here.
        LyzxSaveRequest lyzxSaveRequest = (LyzxSaveRequest) this.saveEvent;
        Log.e("AudioTranscription", "录音传译保存 from=" + lyzxSaveRequest.from);
        NoteInfoVm noteInfoVm = lyzxSaveRequest.noteInfoVm;
        NoteSaveRequest noteSaveRequest = this.saveRequest;
        Log.e("AudioTranscription", "录音转写保存 start");
        NoteInfo noteInfo = noteInfoVm.getNoteInfo();
        if (noteInfo.isLocalNote()) {
            File recordFile = noteInfoVm.getRecordFile();
            // A null record file becomes an empty path, so every later call receives a non-null
            // string.
            String orEmpty = recordFile != null ? recordFile.getAbsolutePath() : null;
            if (orEmpty == null) {
                orEmpty = "";
            }
            // The file is moved only when it exists; otherwise the unmoved path is written into
            // the items and the note.
            if (FileUtils.isFileExists(orEmpty)) {
                FileImpl file = ServiceHub.getFile();
                SceneType.RecordingTranscription recordingTranscription = SceneType.RecordingTranscription.INSTANCE;
                // moveFile returns the new location, which replaces the old path for all later
                // steps.
                orEmpty = file.moveFile(orEmpty, recordingTranscription.getCode(), recordingTranscription.getCode(), noteInfo.getNoteId());
            }
            Iterator<NoteInfoItemDetails> it = noteInfo.getNoteInfoItemDetails().iterator();
            while (it.hasNext()) {
                it.next().setAudioLocalPath(orEmpty);
            }
            // Integer division by BYTE_UNIT truncates, so a file shorter than one unit stores a
            // size of 0.
            noteInfo.setSize(FileUtils.getLength(orEmpty) / TimeSizeFormatKt.BYTE_UNIT);
            noteInfo.setFilePath(orEmpty);
            // The note is stored before the SaveNote event is posted and before the upload is
            // submitted.
            ServiceHub.getNote().saveNote(noteInfo, "saveLyzxNote7");
            GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.SaveNote(noteInfo));
            UploadManager.INSTANCE.submit(noteInfo, null);
        } else {
            // A non-local note gets no file move, no item update and no local save here.
            com.zenderex.loading.dialog.LoadingDialog.dismiss();
            UploadManager.INSTANCE.submit(noteInfo, null);
        }
        Log.e("AudioTranscription", "录音转写保存 end");
        // silent only suppresses the toast; the done flag and the posted result still happen.
        if (!this.saveEvent.silent) {
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.successfully_saved));
        }
        // done is set before postResult so the posted request already carries it.
        lyzxSaveRequest.done = true;
        noteSaveRequest.postResult(lyzxSaveRequest);
        return Unit.INSTANCE;
    }
}
