/*
 * Plays audio for one row of a note translation list, from a URL or from byte chunks, and clears
 * the adapter's play state once that row stops. Each play call records the row's item id, its role
 * as position, and the recycler view. notifyCompletion compares these with the adapter's current
 * play state and resets it to EmptyNoteItem.EMPTY only on a match. For byte playback, progressTask
 * fires 2 s after the last chunk, resets the player and starts completionTask. completionTask
 * polls readiness every 500 ms and reports completion once readiness ends. Player error and
 * onResume events also report completion.
 */
package app.audio2;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.note.model.EmptyNoteItem;
import app.note.model.NoteItem;
import app.note.model.NoteItemWithIndex;
import app.note.model.NoteItemWithRole;
import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView;
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter;
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView;
import com.galtavo.transaient.ui.view.DbRecyclerView;

public final class TranslationAudioPlayer {
    /**
     * Set by each play call. notifyCompletion clears it unless it returns early on an empty play
     * state.
     */
    public RecyclerView recyclerView;
    /**
     * Role of the playing row, matched against the adapter's play state; -1 before any play call.
     */
    public int position = -1;
    public String itemId = "";
    public final PlayerWrapper player = new PlayerWrapper();
    /**
     * Id 1: resets the player and starts the poll; posted after byte writes.
     */
    public final PlaybackCheckTask progressTask = new PlaybackCheckTask(this, 1);
    /**
     * Id 0: readiness poll that ends in notifyCompletion.
     */
    public final PlaybackCheckTask completionTask = new PlaybackCheckTask(this, 0);

    public TranslationAudioPlayer() {
        // An error ends the row's playing state; so does a resume that finds nothing playing.
        this.player.setListener(new PlayerListener() {
            @Override
            public void error() {
                notifyCompletion(TranslationAudioPlayer.this);
            }

            @Override
            public void onResume() {
                // An onResume event counts as completion only when the player is not playing.
                if (!player.isPlaying()) {
                    notifyCompletion(TranslationAudioPlayer.this);
                }
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void pause() {
            }

            @Override
            public void prepare() {
            }

            @Override
            public void onBuffer() {
            }

            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }
        });
    }

    /**
     * Clears the adapter's play state only if it still names this player's item and role, so a
     * report for another row leaves it alone. Example: with itemId x and position 2, an adapter
     * state NoteItemWithRole for x with role 2 becomes EMPTY; the same state with role 1 is only
     * logged.
     */
    public static final void notifyCompletion(TranslationAudioPlayer translationAudioPlayer) {
        PhoneticTranslationAdapter phoneticTranslationAdapter;
        RecyclerView recyclerView = translationAudioPlayer.recyclerView;
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (adapter instanceof PhoneticTranslationAdapter) {
            phoneticTranslationAdapter = (PhoneticTranslationAdapter) adapter;
        } else {
            phoneticTranslationAdapter = null;
        }
        if (phoneticTranslationAdapter != null) {
            NoteItem playState = phoneticTranslationAdapter.playState;

            Log.e("completion", "completion " + playState + " " + translationAudioPlayer.itemId + " " + translationAudioPlayer.position);
            // Nothing is marked as playing. Returning here also leaves recyclerView set.
            if (playState instanceof EmptyNoteItem) {
                return;
            }
            NoteInfoItemDetails details = playState.details;
            // A state without details never matches, since both play methods require a non-null
            // id.
            if (TextUtils.equals(details != null ? details.getNoteItemDetailsId() : null, translationAudioPlayer.itemId)) {
                boolean withRole = playState instanceof NoteItemWithRole;
                EmptyNoteItem emptyNoteItem = EmptyNoteItem.EMPTY;
                if (withRole) {
                    NoteItemWithRole noteItemWithRole = (NoteItemWithRole) playState;
                    if (noteItemWithRole.role == translationAudioPlayer.position) {
                        phoneticTranslationAdapter.updatePlayState("onCompletion1", emptyNoteItem);
                    } else {
                        Log.e("completion", "role1 对不上");
                    }
                } else if (playState instanceof NoteItemWithIndex) {
                    NoteItemWithIndex noteItemWithIndex = (NoteItemWithIndex) playState;
                    if (noteItemWithIndex.role == translationAudioPlayer.position) {
                        phoneticTranslationAdapter.updatePlayState("onCompletion2", emptyNoteItem);
                    } else {
                        Log.e("completion", "role2 对不上");
                    }
                } else {
                    Log.e("completion", "state 对不上");
                }
            } else {
                NoteInfoItemDetails stateDetails = playState.details;
                Log.e("completion", "id 对不上  state.id:" + (stateDetails != null ? stateDetails.getNoteItemDetailsId() : null) + "  id:" + translationAudioPlayer.itemId);
            }
        }
        RecyclerView recyclerView2 = translationAudioPlayer.recyclerView;
        RecyclerView.Adapter adapter2 = recyclerView2 != null ? recyclerView2.getAdapter() : null;
        if ((Object) adapter2 instanceof OfflineNoteOriginDetailRecyclerView) {
            OfflineNoteOriginDetailRecyclerView offlineView = (OfflineNoteOriginDetailRecyclerView) (Object) adapter2;
        }
        // Dropping the view makes later completion reports do nothing until the next play call.
        translationAudioPlayer.recyclerView = null;

    }

    /**
     * Called once per chunk. Each call writes the bytes and pushes the end-of-stream timer back.
     */
    public final void playBytes(DbRecyclerView recyclerView, String detailsId, String itemId, int role, byte[] bytes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemId, "noteItemDetailsId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bytes, "result");
        // For the phonetic details list, marks its current row as playing unless the adapter
        // already shows a role state.
        if (recyclerView instanceof PhoneticTranslationDetailsRecyclerView) {
            PhoneticTranslationDetailsRecyclerView phoneticRecyclerView = (PhoneticTranslationDetailsRecyclerView) recyclerView;
            NoteItemWithRole currentState = phoneticRecyclerView.currentState;
            if (currentState != null) {
                PhoneticTranslationAdapter adapter = phoneticRecyclerView.translationAdapter;
                if (!(adapter.playState instanceof NoteItemWithRole)) {
                    adapter.updatePlayState("1111", currentState);
                }
            }
        }
        this.itemId = itemId;
        this.position = role;

        this.recyclerView = recyclerView;
        // Writes are serialized on this object, so chunks from different threads reach the player
        // one at a time.
        synchronized (this) {
            if (bytes.length == 0) {
                Log.e("AudioPlayer", "playMp3FromBytes is empty");
            } else if (bytes.length <= 1) {
                Log.e("AudioPlayer", "playMp3FromBytes is too small");
            } else {
                this.player.writeAudio(bytes);
            }
        }

        // Reposting on each call makes the task fire 2 s after the last chunk: chunks at 0, 500
        // and 1000 ms give one run at 3000 ms.
        ThreadUtils.getMainHandler().removeCallbacks(this.progressTask);
        ThreadUtils.runOnUiThreadDelayed(this.progressTask, 2000L);
    }

    public final void release() {
        // Cancels both pending checks first, so neither one resets the player or reports
        // completion after the stop.
        ThreadUtils.getMainHandler().removeCallbacks(this.completionTask);
        ThreadUtils.getMainHandler().removeCallbacks(this.progressTask);

        this.player.core.stop();
    }

    public final void playFromUrl(RecyclerView recyclerView, String url, String id, int role) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        this.recyclerView = recyclerView;
        this.itemId = id;
        this.position = role;
        // The URL path schedules no check task; true is passed as the focus flag.
        this.player.load(url, true);
    }

}
