/*
 * Saves a translation note inside a coroutine. Each detail that has an audio path has its file
 * moved into the translation scene storage with an index-numbered argument. The details' durations
 * and sizes are then summed onto the note, which is persisted, announced with a SaveNote event and
 * queued for upload. The loading dialog is dismissed, a success toast shows unless the event is
 * silent, and the event goes back through the request dispatcher.
 */
package app.note;

import android.text.TextUtils;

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
import com.kunminx.architecture.domain.dispatch.MviDispatcher;

import app.insets.ViewExtensions;
import app.note.upload.UploadManager;
import app.reflect.CompatUtils;

/**
 * Action handling the audio translation save flow:
 * move recording files → persist → upload → toast → dispatch result.
 */
public final class TranscriptionSaveAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NoteSaveRequest request;
    public final NoteSaveEvent event;
    public TranscriptionSaveAction (final NoteSaveEvent event,final NoteSaveRequest request,final kotlin.coroutines.Continuation continuation){
        super(2,continuation);
        this.request = request;
        this.event = event;
    }

    /**
     * Copies event and request into a new instance bound to completion; value is ignored.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final NoteSaveRequest request = this.request;
        NoteSaveEvent event1 = this.event;
        return new TranscriptionSaveAction(event1,request,completion);
    }

    /**
     * Runs the save to completion on that copy and returns Unit.
     */
    @Override
    public final Object invoke(Object object, Object p2) {
        TranscriptionSaveAction action = (TranscriptionSaveAction)this.create((kotlinx.coroutines.CoroutineScope)object, (kotlin.coroutines.Continuation)p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        final NoteSaveEvent event = this.event;
        // The event must be a NewNoteSaveEvent, else the cast throws; its title is not read here.
        NoteInfoVm vm = ((NewNoteSaveEvent)event).noteInfoVm;
        MviDispatcher mviDispatcher = this.request;
        mviDispatcher.getClass();
        NoteInfo noteInfo = vm.getNoteInfo();
        // size() is called on the detail list here, so it must already be non-null.
        Log.e("AudioTranscription", "语音翻译保存 start " + noteInfo.getNoteInfoItemDetails().size());
        kotlin.jvm.internal.Intrinsics.checkNotNull(noteInfo.getNoteInfoItemDetails());
        int index = 0;
        for (Object itemObj : (Iterable<?>) noteInfo.getNoteInfoItemDetails()) {
            int i = index + 1;
            // index turns negative only after int overflow, that is past Integer.MAX_VALUE items.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                // 索引溢出
                throw null;
            }
            NoteInfoItemDetails details = (NoteInfoItemDetails)itemObj;
            // Details with a null or empty path are skipped but still use up an index: paths [a,
            // "", c] move with suffixes _0 and _2.
            if (!TextUtils.isEmpty(details.getAudioLocalPath())) {
                FileImpl fileImpl = ServiceHub.getFile();
                String moveFile = details.getAudioLocalPath();
                kotlin.jvm.internal.Intrinsics.checkNotNull(moveFile);
                SceneType sceneType = SceneType.PhoneticTranslation.INSTANCE;
                // The third argument joins the scene code and the item's index, so each item's
                // move gets a distinct value.
                String path = fileImpl.moveFile(moveFile, sceneType.getCode(), sceneType.getCode() + "_" + index, noteInfo.getNoteId());
                Log.e("AudioTranscription", "it.audioLocalPath=" + details.getAudioLocalPath() + "  moveFile=" + path);
                details.setAudioLocalPath(path);
            }
            index = i;
        }

        // Sums every detail, including those without audio; for example durations 1200 and 800
        // give longTime "2000".
        long longTime = 0;
        long size = 0;
        kotlin.jvm.internal.Intrinsics.checkNotNull(noteInfo.getNoteInfoItemDetails());
        for (Object itemObj : (Iterable<?>) noteInfo.getNoteInfoItemDetails()) {
            longTime += ((NoteInfoItemDetails)itemObj).getLongTime();
            size += ((NoteInfoItemDetails)itemObj).getSize();
        }
        noteInfo.setLongTime(String.valueOf(longTime));
        noteInfo.setSize(size);
        // Persisted before the SaveNote event is posted and before the upload is queued.
        ServiceHub.getNote().saveNote(noteInfo, "saveYyfyNote4");
        GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.SaveNote(noteInfo));
        com.zenderex.loading.dialog.LoadingDialog.dismiss();
        UploadManager.instance.submit(noteInfo, null);
        // A silent background save skips only the toast; persistence, upload and postResult still
        // run.
        if (!((NoteSaveEvent)event).silent) {
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.successfully_saved));
        }
        // The original event object goes back to the dispatcher, so receivers can match it by
        // identity or by equals.
        mviDispatcher.postResult(this.event);
        return kotlin.Unit.INSTANCE;
    }
}
