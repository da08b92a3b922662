/*
 * Handles download results for the phonetic translation details list through its
 * translationAdapter play state. Cancel, complete and error events are considered only while that
 * state is a NoteItemWithIndex whose details id matches the id parsed from the download id. A
 * completed download is moved into phonetic-translation scene storage and its temporary file is
 * removed. The new path is written to the list item and to the note store, and the view's playItem
 * replays the row for the captured role. Events for any other item are only logged.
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
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter;
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView;

import kotlin.collections.CollectionsKt;

import java.util.List;

import text.regex.StringUtils2;

import unnamed.StringHelper;

public final class PhoneticTranslationDownloadListener implements DownloadCallback {
    public final PhoneticTranslationDetailsRecyclerView view;

    public PhoneticTranslationDownloadListener(PhoneticTranslationDetailsRecyclerView phoneticTranslationDetailsRecyclerView) {
        this.view = phoneticTranslationDetailsRecyclerView;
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
            // With no recognised prefix, itemId stays "", which the empty check below refuses; for
            // example "theOriginal_7" yields "7".
            String itemId;
            if (isTranslation) {
                itemId = StringUtils2.replace(downId, "translation_", "", false);
            } else if (isOriginal) {
                itemId = StringUtils2.replace(downId, "theOriginal_", "", false);
            } else {
                itemId = "";
            }
            PhoneticTranslationDetailsRecyclerView ptview = this.view;
            NoteItem currentState = ptview.translationAdapter.playState;
            Log.i("PhoneticTranslation", "updateEvent ==>" + downloadStatus + "  mCurrentState:" + currentState + " downId:" + itemId + " ");
            // Without a pending NoteItemWithIndex there is no row to match, so the event is
            // dropped after logging.
            if (!(currentState instanceof NoteItemWithIndex)) {
                return;
            }
            NoteItemWithIndex itemWithIndex = (NoteItemWithIndex) currentState;
            NoteInfoItemDetails details = currentState.details;
            kotlin.jvm.internal.Intrinsics.checkNotNull(details);
            // Only the item currently waiting to play is handled. A cancel or error for it resets
            // the state.
            if (TextUtils.equals(details.getNoteItemDetailsId(), itemId) && !TextUtils.isEmpty(itemId)) {
                if (downloadStatus instanceof CompleteEvent) {
                    NoteInfoItemDetails currentDetails = currentState.details;
                    String noteItemDetailsId = currentDetails.getNoteItemDetailsId();
                    PhoneticTranslationAdapter adapter = ptview.translationAdapter;
                    // An out-of-range position from findItemPosition, such as -1, makes getOrNull
                    // return null, which sends the code to the failure branch below rather than
                    // throwing.
                    int position = adapter.findItemPosition(noteItemDetailsId);
                    List items = adapter.getItems();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
                    Object data = CollectionsKt.getOrNull(items, position);
                    NoteInfoItemDetails item = (data instanceof NoteInfoItemDetails) ? (NoteInfoItemDetails) data : null;
                    EmptyNoteItem EMPTY = EmptyNoteItem.EMPTY;
                    if (item == null) {
                        Log.i("PhoneticTranslation", "播放失败");
                        // The failure message comes with the EMPTY state, so the missing row is
                        // not left marked as waiting.
                        adapter.updatePlayState("播放失败", EMPTY);
                        return;
                    }
                    // The task's errorMessage field is used as the downloaded file's local path; a
                    // null value becomes "".
                    String savedPath = task.errorMessage;
                    String fileLocalPath = null == savedPath ? "" : savedPath;
                    SceneType scene = SceneType.PhoneticTranslation.INSTANCE;
                    // !isTranslation picks the original prefix, which is correct here because ids
                    // without a known prefix were rejected above. The stored name joins the
                    // prefix, "." and the source extension.
                    String filePath = ServiceHub.getFile().moveYyfyFile(fileLocalPath, scene.getCode(), StringHelper.joinTripleStr(!isTranslation ? "theOriginal_" : "translation_", ".", FileUtils.getFileExtension(fileLocalPath)), currentDetails);
                    // The temporary file is removed as soon as the move call returns, whatever
                    // path that call gave back.
                    FileUtils.delete(fileLocalPath);
                    // The state becomes EMPTY before playback, while the role still comes from
                    // itemWithIndex, which was captured before this reset.
                    adapter.updatePlayState("下载完成", EMPTY);
                    Log.e("PhoneticTranslation", "下载完成,开始播放 :" + adapter.playState);
                    int role = itemWithIndex.role;
                    // Role 1 writes the target audio path and role 0 the item's own audio path, in
                    // memory and in the note store, and then plays that row. Other role values
                    // store no path and start no playback.
                    if (role == 1) {
                        item.setTargetAudioLocalPath(filePath);
                        ServiceHub.getNote().updateNoteTargetAudioLocalPath(currentDetails.getNoteId(), noteItemDetailsId, filePath);
                        PhoneticTranslationDetailsRecyclerView.playItem(ptview, 1, item, position);
                    } else if (role == 0) {
                        item.setAudioLocalPath(filePath);
                        ServiceHub.getNote().updateItemAudioLocalPath(currentDetails.getNoteId(), noteItemDetailsId, filePath);
                        PhoneticTranslationDetailsRecyclerView.playItem(ptview, 0, item, position);
                    }
                } else {
                    // CanceledEvent and ErrorEvent both end up here and are not told apart; each
                    // sets the same failure message with the EMPTY state.
                    ptview.translationAdapter.updatePlayState("下载失败", EmptyNoteItem.EMPTY);
                }
            } else {
                Log.i("PhoneticTranslation", "updateEvent======3=========");
            }
        }
    }
}
