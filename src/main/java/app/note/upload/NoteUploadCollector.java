/*
 * Singleton flow collector that unpacks each emitted NamedValue into a note and its upload status.
 * It then passes an UploadStatusUpdater for them, with the main dispatcher and the caller's
 * continuation, to U0.
 */
package app.note.upload;

import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;
import core.NamedValue;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import coroutines.MainDispatcherLoader;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * 收集笔记与上传状态，切换协程上下文后交给 UploadStatusUpdater 处理
 */
public final class NoteUploadCollector implements FlowCollector {
    public static final NoteUploadCollector INSTANCE = new NoteUploadCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        NamedValue pair = (NamedValue) value;
        NoteInfo noteInfo = (NoteInfo) pair.first;
        UploadStatus uploadStatus = (UploadStatus) pair.second;
        Object withContext = com.bumptech.glide.f_2.U0(MainDispatcherLoader.dispatcher, new UploadStatusUpdater(noteInfo, uploadStatus, null), continuation);
        // A suspended marker is returned as is so the emit waits; any other result becomes Unit.
        return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
    }
}
