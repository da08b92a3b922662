/*
 * Saves a simultaneous-interpretation note from a TscySaveRequest in one non-suspending pass.
 * Every item's time offset is first run through sanitizeSegmentOffsetSeconds against the note's
 * generation time. The note's duration is replaced by the request's play time when that is
 * positive. A local note then takes its language labels from its first item. Only if its record
 * file existed and was moved into the SimultaneousInterpretation folder does it get paths, size
 * and end state written, then stored, uploaded and announced. A non-local note is only submitted
 * for upload. Every path marks the request done and posts it before the optional toast.
 */
package app.note;

import kotlin.ResultKt;
import app.insets.TimeSizeFormatKt;
import app.insets.ViewExtensions;
import app.note.upload.UploadManager;
import app.reflect.CompatUtils;
import kotlin.collections.CollectionsKt;
import com.blankj.utilcode.util.FileUtils;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.event.NoteOperateEventType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.entity.note.NoteSegmentTimeUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
import com.galtavo.transaient.funs.record.service.processor.NoteInoState;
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

public final class SimultaneousNoteSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteSaveEvent saveEvent;
    public final NoteSaveRequest saveRequest;

    public SimultaneousNoteSaveCoroutine(NoteSaveEvent noteSaveEvent, NoteSaveRequest noteSaveRequest, Continuation continuation) {
        super(2, continuation);
        this.saveRequest = noteSaveRequest;
        this.saveEvent = noteSaveEvent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SimultaneousNoteSaveCoroutine(this.saveEvent, this.saveRequest, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SimultaneousNoteSaveCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LanguageBean targetLanguage;
        String langCn;
        LanguageBean sourceLanguage;
        String langCn2;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The event must be a TscySaveRequest; any other NoteSaveEvent throws ClassCastException here.
        TscySaveRequest pageState = (TscySaveRequest) this.saveEvent;
        NoteSaveRequest noteSaveRequest = this.saveRequest;
        NoteInfoVm noteInfoVm = pageState.noteInfoVm;
        long playTime = pageState.playTime;
        NoteInfo noteInfo = noteInfoVm.getNoteInfo();
        // One reference time in seconds, derived from the creation time and genTime, is shared by
        // all items.
        long noteGenTimeSec = NoteSegmentTimeUtils.INSTANCE.noteGenTimeSec(noteInfo.getCreateTimeMillis(), noteInfo.getGenTime());
        Iterator<NoteInfoItemDetails> it = noteInfo.getNoteInfoItemDetails().iterator();
        while (it.hasNext()) {
            NoteInfoItemDetails next = it.next();
            // Each item's offset is replaced before any branch, so local and non-local notes both
            // get the sanitized times.
            next.setTime(NoteSegmentTimeUtils.INSTANCE.sanitizeSegmentOffsetSeconds(next.getTime(), noteGenTimeSec));
        }
        // A play time of 0 or less keeps the existing longTime; 125 would store "125".
        if (playTime > 0) {
            noteInfo.setLongTime(String.valueOf(playTime));
        }
        if (noteInfo.isLocalNote()) {
            File recordFile = noteInfoVm.getRecordFile();
            String orEmpty = recordFile != null ? recordFile.getAbsolutePath() : null;
            if (orEmpty == null) {
                orEmpty = "";
            }
            // Existence is captured before the move because the path is replaced; the later branch
            // reuses this flag instead of checking again.
            boolean isFileExists = FileUtils.isFileExists(orEmpty);
            if (isFileExists) {
                FileImpl file = ServiceHub.getFile();
                SceneType.SimultaneousInterpretation simultaneousInterpretation = SceneType.SimultaneousInterpretation.INSTANCE;
                orEmpty = file.moveFile(orEmpty, simultaneousInterpretation.getCode(), simultaneousInterpretation.getCode(), noteInfo.getNoteId());
            }
            // getOrNull returns null for an empty item list, so a note without items gets a null
            // langCn instead of an index error.
            NoteInfoItemDetails noteInfoItemDetails = (NoteInfoItemDetails) CollectionsKt.getOrNull(noteInfo.getNoteInfoItemDetails(), 0);
            if (noteInfoItemDetails == null || (sourceLanguage = noteInfoItemDetails.getSourceLanguage()) == null) {
                langCn2 = null;
            } else {
                langCn2 = sourceLanguage.getLangCn();
            }
            // Language labels are set even when no record file exists.
            noteInfo.setLangCn(langCn2);
            NoteInfoItemDetails noteInfoItemDetails2 = (NoteInfoItemDetails) CollectionsKt.getOrNull(noteInfo.getNoteInfoItemDetails(), 0);
            if (noteInfoItemDetails2 == null || (targetLanguage = noteInfoItemDetails2.getTargetLanguage()) == null) {
                langCn = null;
            } else {
                langCn = targetLanguage.getLangCn();
            }
            noteInfo.setTargetLangCn(langCn);
            // When the file was missing, a local note is not stored, uploaded or announced, and
            // the dialog is not dismissed here; the request is still marked done below.
            if (isFileExists) {
                Iterator<NoteInfoItemDetails> items = noteInfo.getNoteInfoItemDetails().iterator();
                while (items.hasNext()) {
                    items.next().setAudioLocalPath(orEmpty);
                }
                // Integer division by BYTE_UNIT truncates, so sizes below one unit store 0.
                noteInfo.setSize(FileUtils.getLength(orEmpty) / TimeSizeFormatKt.BYTE_UNIT);
                noteInfo.setFilePath(orEmpty);
                ServiceHub.getNote().saveNote(noteInfo, "saveTscyNote6");
                // The dialog closes after the local save and before the upload is submitted.
                com.zenderex.loading.dialog.LoadingDialog.dismiss();
                UploadManager.INSTANCE.submit(noteInfo, null);
                // The save state becomes NoteInfoEnd after the upload is queued and before the
                // SaveNote event is posted.
                noteInfoVm.setSave(NoteInoState.NoteInfoEnd.INSTANCE);
                GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.SaveNote(noteInfo));
            }
        } else {
            // A non-local note gets only a dialog dismissal and an upload submission.
            com.zenderex.loading.dialog.LoadingDialog.dismiss();
            UploadManager.INSTANCE.submit(noteInfo, null);
        }
        // Here done is set and posted before the toast, in the reverse order of the other save
        // paths.
        pageState.done = true;
        noteSaveRequest.postResult(pageState);
        // silent suppresses only the toast.
        if (!this.saveEvent.silent) {
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.successfully_saved));
        }
        return Unit.INSTANCE;
    }
}
