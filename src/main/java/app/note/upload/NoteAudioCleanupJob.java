/*
 * Coroutine body that loads every note in the all-notes tab and removes the .wav file left next to
 * each .mp3 audio file. The note's scene type decides which item details are passed to
 * WavFileCleaner.deleteSameNameWav. Recording transcription, simultaneous interpretation and
 * audio/video translation use only the first item. Phonetic translation, WelnoVel and call
 * recording use every item. Offline transcription and any other scene use none. Nothing in the
 * loop suspends, and the job returns Unit when the loop ends.
 */
package app.note.upload;

import collections.CollectionUtils2;
import com.galtavo.entity.ann.NoteTabType;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.note.NoteDetailsList;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.transaient.ServiceHub;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import com.blankj.utilcode.util.CollectionUtils;
import app.beauty.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import tasks.CoroutineScope;

import java.util.Iterator;
import java.util.List;

/**
 * 遍历所有笔记，根据笔记类型获取对应的音频本地路径并调用 WavFileCleaner.deleteSameNameWav。
 */
public final class NoteAudioCleanupJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * arity is the lambda's parameter count; create always passes 2, for the scope and the
     * continuation.
     */
    public NoteAudioCleanupJob(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh instance for each call and runs it at once, starting with Unit.
        return ((NoteAudioCleanupJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Captures no state, so a new instance needs only the completion.
        return new NoteAudioCleanupJob(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure delivered into the coroutine before work starts.
        ResultKt.throwOnFailure(obj);
        List<NoteInfo> noteList = ServiceHub.getNote().queryAllNote(NoteTabType.ALLNoteTabType.INSTANCE);
        int i = 0;
        for (Object obj2 : noteList) {
            int i2 = i + 1;
            String audioLocalPath = null;
            // This only guards the index counter against overflow; the index is not used for
            // anything else.
            if (i < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            NoteInfo noteInfo = (NoteInfo) obj2;
            SceneType noteScene = noteInfo.getNoteScene();
            if (noteScene instanceof SceneType.RecordingTranscription) {
                // 录音转写笔记，仅处理第一个子笔记
                NoteDetailsList<NoteInfoItemDetails> noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noteInfoItemDetails, "getNoteInfoItemDetails(...)");
                // getOrNull yields null for an empty detail list, which leaves audioLocalPath
                // null; the cleaner returns early on a null path.
                NoteInfoItemDetails noteInfoItemDetails0 = (NoteInfoItemDetails) CollectionUtils2.getOrNull(0, noteInfoItemDetails);
                if (noteInfoItemDetails0 != null) {
                    audioLocalPath = noteInfoItemDetails0.getAudioLocalPath();
                }
                WavFileCleaner.deleteSameNameWav(audioLocalPath);
            } else {
                if (noteScene instanceof SceneType.OfflineTranscription) {
                    // 离线转写笔记，不需要删除
                } else if (noteScene instanceof SceneType.SimultaneousInterpretation) {
                    // 同声传译笔记，仅处理第一个子笔记
                    NoteDetailsList<NoteInfoItemDetails> noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noteInfoItemDetails, "getNoteInfoItemDetails(...)");
                    NoteInfoItemDetails noteInfoItemDetails0 = (NoteInfoItemDetails) CollectionUtils2.getOrNull(0, noteInfoItemDetails);
                    if (noteInfoItemDetails0 != null) {
                        audioLocalPath = noteInfoItemDetails0.getAudioLocalPath();
                    }
                    WavFileCleaner.deleteSameNameWav(audioLocalPath);
                } else if (noteScene instanceof SceneType.PhoneticTranslation) {
                    // 语音翻译笔记，可能包括多个子笔记，分别删除
                    Iterator it = androidx.core.content.f_2.x(noteInfo, "getNoteInfoItemDetails(...)");
                    while (it.hasNext()) {
                        WavFileCleaner.deleteSameNameWav(((NoteInfoItemDetails) it.next()).getAudioLocalPath());
                    }
                } else if (noteScene instanceof SceneType.AudioVideoTranslation) {
                    // 音视频翻译笔记，仅处理第一个子笔记
                    NoteDetailsList<NoteInfoItemDetails> noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noteInfoItemDetails, "getNoteInfoItemDetails(...)");
                    NoteInfoItemDetails noteInfoItemDetails0 = (NoteInfoItemDetails) CollectionUtils2.getOrNull(0, noteInfoItemDetails);
                    if (noteInfoItemDetails0 != null) {
                        audioLocalPath = noteInfoItemDetails0.getAudioLocalPath();
                    }
                    WavFileCleaner.deleteSameNameWav(audioLocalPath);
                } else if (noteScene instanceof SceneType.WelnoVel) {
                    // 通话翻译笔记，包括所有子笔记
                    Iterator it = androidx.core.content.f_2.x(noteInfo, "getNoteInfoItemDetails(...)");
                    while (it.hasNext()) {
                        WavFileCleaner.deleteSameNameWav(((NoteInfoItemDetails) it.next()).getAudioLocalPath());
                    }
                } else if (noteScene instanceof SceneType.CallRecording) {
                    // 通话录音笔记，与通话翻译类似
                    Iterator it = androidx.core.content.f_2.x(noteInfo, "getNoteInfoItemDetails(...)");
                    while (it.hasNext()) {
                        WavFileCleaner.deleteSameNameWav(((NoteInfoItemDetails) it.next()).getAudioLocalPath());
                    }
                }
            }
            i = i2;
        }
        // Unit is returned directly because no call in the loop suspends.
        return Unit.INSTANCE;

    }
}
