/*
 * Saves a recording note inside a coroutine. For a local note it checks the recorded audio file,
 * moves it into the note's scene storage, checks the moved copy, stamps path, language and size on
 * the note and its details, persists it, marks the view model saved, queues an upload and posts a
 * SaveNote event. A non-local note is only queued for upload. Both paths end with a success toast
 * and the event posted back through the request dispatcher, while a missing or empty audio file
 * throws instead.
 */
package app.note;

import com.blankj.utilcode.util.FileUtils;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.event.NoteOperateEventType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
import com.galtavo.transaient.funs.record.service.processor.NoteInoState;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.note.NoteSaveRequest;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;

import java.io.File;

import app.insets.TimeSizeFormatKt;
import app.insets.ViewExtensions;
import app.note.upload.UploadManager;
import app.reflect.CompatUtils;

/**
 * Action handling the offline recording save flow:
 * process/move recording file → persist → dispatch result.
 */
public final class MelraNexSaveAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NoteSaveRequest request;
    public final NoteSaveEvent event;

    /**
     * Arity 2 matches the (scope, continuation) pair that invoke receives.
     */
    public MelraNexSaveAction (NoteSaveEvent event,NoteSaveRequest request,kotlin.coroutines.Continuation continuation){
        super(2,continuation);
        this.request = request;
        this.event = event;
    }

    /**
     * Builds a fresh copy bound to the given completion, carrying over the same event and request;
     * the value argument is not used.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final NoteSaveRequest request1 = this.request;
        NoteSaveEvent event1 = this.event;
        return new MelraNexSaveAction(event1,request1,completion);
    }

    /**
     * Runs the whole save synchronously on a new copy and returns Unit, since invokeSuspend never
     * suspends.
     */
    @Override
    public final Object invoke(Object object, Object p2) {
        MelraNexSaveAction action = (MelraNexSaveAction)this.create((kotlinx.coroutines.CoroutineScope)object, (kotlin.coroutines.Continuation)p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        NoteSaveEvent event1 = this.event;
        // The event must be an OfflineCallRecordingSaveRequest or these casts throw
        // ClassCastException.
        NoteInfoVm vm = ((OfflineCallRecordingSaveRequest)event1).noteInfoVm;
        LanguageBean lang = ((OfflineCallRecordingSaveRequest)event1).language;
        MviDispatcher mviDispatcher = this.request;
        // Dereferences the request so a null one fails here, before any file work.
        mviDispatcher.getClass();
        NoteInfo noteInfo = vm.getNoteInfo();

        if (!noteInfo.isLocalNote()) {
            com.zenderex.loading.dialog.LoadingDialog.dismiss();
            UploadManager.instance.submit(noteInfo, null);
        } else {
            File recordFile = vm.getRecordFile();
            // A missing record file yields an empty path, which then fails the existence check
            // below and is reported as missing.
            String originalPath = recordFile != null ? recordFile.getAbsolutePath() : null;
            if (originalPath == null) {
                originalPath = "";
            }
            // A file that exists but has zero bytes is treated like a missing one.
            if (!FileUtils.isFileExists(originalPath) || FileUtils.getLength(originalPath) <= 0L) {
                Log.e("NoteRecordPath", "offline earphone 保存失败 noteId="
                        + noteInfo.getNoteId()
                        + " original=" + originalPath
                        + " exists=" + FileUtils.isFileExists(originalPath)
                        + " len=" + (originalPath.length() > 0 ? FileUtils.getLength(originalPath) : -1L));
                // Thrown out of invokeSuspend, so the toast and postResult at the end are skipped.
                throw new IllegalStateException("Offline earphone recording audio file missing: " + originalPath);
            }
            String scene = noteInfo.getNoteScene().getCode();
            // The scene code is passed as both scene arguments, and the returned path is where the
            // moved file now lives.
            String audioLocalPath = ServiceHub.getFile().moveFile(originalPath, scene, scene, noteInfo.getNoteId());
            if (!FileUtils.isFileExists(audioLocalPath) || FileUtils.getLength(audioLocalPath) <= 0L) {
                Log.e("NoteRecordPath", "offline earphone move 后文件无效 noteId="
                        + noteInfo.getNoteId()
                        + " original=" + originalPath
                        + " moved=" + audioLocalPath
                        + " exists=" + FileUtils.isFileExists(audioLocalPath)
                        + " len=" + (audioLocalPath.length() > 0 ? FileUtils.getLength(audioLocalPath) : -1L));
                throw new IllegalStateException("Offline earphone recording moved audio file invalid: " + audioLocalPath);
            }
            // Every detail row shares the single moved audio file and the chosen language.
            noteInfo.setLangCn(lang.getLangCn());
            for (NoteInfoItemDetails details : noteInfo.getNoteInfoItemDetails()) {
                details.setAudioLocalPath(audioLocalPath);
                details.setSourceLanguage(lang);
            }
            // Long division, so the stored size is truncated toward zero in BYTE_UNIT units.
            noteInfo.setSize(FileUtils.getLength(audioLocalPath) / TimeSizeFormatKt.BYTE_UNIT);
            noteInfo.setFilePath(audioLocalPath);
            ServiceHub.getNote().saveNote(noteInfo, "saveOfflineCallRecordingNote");
            // The note is persisted first and then re-queried by the same id; the view model is
            // marked ended only after both.
            ServiceHub.getNote().queryNote(noteInfo.getNoteId());
            com.zenderex.loading.dialog.LoadingDialog.dismiss();
            vm.setSave(NoteInoState.NoteInfoEnd.INSTANCE);
            UploadManager.instance.submit(noteInfo, null);
            GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.SaveNote(noteInfo));
        }
        // Reached by both branches; this flow shows the toast without checking the event's silent
        // flag.
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.successfully_saved));
        mviDispatcher.postResult(this.event);
        return kotlin.Unit.INSTANCE;
    }
}
