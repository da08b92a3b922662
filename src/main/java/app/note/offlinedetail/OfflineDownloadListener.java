/*
 * Handles download results for the offline note detail list. Only cancel, complete and error
 * events are considered, and only while the adapter's play state is a NoteItemWithIndex whose
 * details id equals the id taken from the download id. On completion, the downloaded file is moved
 * into phonetic-translation scene storage and the temporary file is deleted. The new path is then
 * stored on the list item and in the note store, and playback starts for the captured role. Cancel
 * and error events, and events for other items, change no state and only log.
 */
package app.note.offlinedetail;

import android.text.TextUtils;

import app.download.CanceledEvent;
import app.download.CompleteEvent;
import app.download.DownloadCallback;
import app.download.DownloadTask;
import app.download.ErrorEvent;
import app.download.TaskEvent;
import app.note.model.EmptyNoteItem;
import app.note.model.NoteItem;
import app.note.model.NoteItemWithIndex;

import com.blankj.utilcode.util.FileUtils;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter;
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView;

import kotlin.collections.CollectionsKt;

import java.util.List;

import text.regex.StringUtils2;

import unnamed.StringHelper;

public final class OfflineDownloadListener implements DownloadCallback {
    public final OfflineNoteOriginDetailRecyclerView view;

    public OfflineDownloadListener(OfflineNoteOriginDetailRecyclerView offlineNoteOriginDetailRecyclerView) {
        this.view = offlineNoteOriginDetailRecyclerView;
    }

    @Override
    public final void onUpdate(TaskEvent downloadStatus) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        if (downloadStatus instanceof CanceledEvent || downloadStatus instanceof CompleteEvent || downloadStatus instanceof ErrorEvent) {
            DownloadTask task = downloadStatus.task;
            String downId = task.parent.downId();
            // The download id is the audio role prefix followed by the item id.
            boolean isTranslation = StringUtils2.startsWith(downId, "translation_", false);
            boolean isOriginal = StringUtils2.startsWith(downId, "theOriginal_", false);
            // An id with neither prefix leaves itemId empty, and the isEmpty check below rejects
            // it; for example "translation_42" yields "42".
            String itemId;
            if (isTranslation) {
                itemId = StringUtils2.replace(downId, "translation_", "", false);
            } else if (isOriginal) {
                itemId = StringUtils2.replace(downId, "theOriginal_", "", false);
            } else {
                itemId = "";
            }
            OfflineNoteOriginDetailRecyclerView ptview = this.view;
            NoteItem currentState = ptview.adapter.playState;
            Log.i("PhoneticTranslation", "updateEvent ==>" + downloadStatus + "  mCurrentState:" + currentState + " downId:" + itemId + " ");
            // Any other play state, including none pending, means no row is waiting for this
            // download, so the event is dropped.
            if (!(currentState instanceof NoteItemWithIndex)) {
                return;
            }
            NoteItemWithIndex itemWithIndex = (NoteItemWithIndex) currentState;
            NoteInfoItemDetails details = currentState.details;
            kotlin.jvm.internal.Intrinsics.checkNotNull(details);
            // Both tests are needed. Without the empty check, a details id of "" would match a
            // download whose id had no known prefix.
            if (TextUtils.equals(details.getNoteItemDetailsId(), itemId) && !TextUtils.isEmpty(itemId)) {
                if (downloadStatus instanceof CompleteEvent) {
                    NoteInfoItemDetails currentDetails = currentState.details;
                    String noteItemDetailsId = currentDetails.getNoteItemDetailsId();
                    OfflineNoteOriginDetailAdapter adapter = ptview.adapter;
                    // If the position is out of range, getOrNull returns null instead of throwing;
                    // for example, -1 on a five-item list gives null, and the row is treated as
                    // missing.
                    int position = adapter.findItemPosition(noteItemDetailsId);
                    List items = adapter.getItems();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
                    Object data = CollectionsKt.getOrNull(items, position);
                    NoteInfoItemDetails item = (data instanceof NoteInfoItemDetails) ? (NoteInfoItemDetails) data : null;
                    EmptyNoteItem EMPTY = EmptyNoteItem.EMPTY;
                    if (item == null) {
                        Log.i("PhoneticTranslation", "播放失败");
                        // A missing row ends the attempt: the play state is set to EMPTY with a
                        // failure message, so nothing stays pending.
                        adapter.updatePlayState("播放失败", EMPTY);
                        return;
                    }
                    // The task's errorMessage field supplies the local path of the downloaded
                    // file; null becomes "", which then flows into the move and delete calls.
                    String savedPath = task.errorMessage;
                    String fileLocalPath = null == savedPath ? "" : savedPath;
                    SceneType scene = SceneType.PhoneticTranslation.INSTANCE;
                    // Only ids with a recognised prefix get this far, so !isTranslation here means
                    // the original prefix. The target name is joined from the role prefix, "." and
                    // the source file's extension.
                    String filePath = ServiceHub.getFile().moveYyfyFile(fileLocalPath, scene.getCode(), StringHelper.joinTripleStr(!isTranslation ? "theOriginal_" : "translation_", ".", FileUtils.getFileExtension(fileLocalPath)), currentDetails);
                    // The temporary file is deleted right after the move call returns; the
                    // returned filePath is not checked first.
                    FileUtils.delete(fileLocalPath);
                    // The play state is reset before the role is read, and that still works
                    // because itemWithIndex holds the role captured before the reset.
                    adapter.updatePlayState("下载完成", EMPTY);
                    Log.e("PhoneticTranslation", "下载完成,开始播放 :" + adapter.playState);
                    int role = itemWithIndex.role;
                    // Role 1 stores the path as target audio and role 0 as the item's own audio.
                    // The in-memory item and the note store are both updated before playback. Any
                    // other role keeps the moved file but records no path and starts no playback.
                    if (role == 1) {
                        item.setTargetAudioLocalPath(filePath);
                        ServiceHub.getNote().updateNoteTargetAudioLocalPath(currentDetails.getNoteId(), noteItemDetailsId, filePath);
                        OfflineNoteOriginDetailRecyclerView.playItemAudio(ptview, 1, item, position);
                    } else if (role == 0) {
                        item.setAudioLocalPath(filePath);
                        ServiceHub.getNote().updateItemAudioLocalPath(currentDetails.getNoteId(), noteItemDetailsId, filePath);
                        OfflineNoteOriginDetailRecyclerView.playItemAudio(ptview, 0, item, position);
                    }
                }
            } else {
                Log.i("PhoneticTranslation", "updateEvent======3=========");
            }
        }
    }
}
