/*
 * Plays chat audio through its own PlayerWrapper and, when playback ends, undoes the chat UI and
 * notifies whichever owner is set as listener. Two PlaybackPollTask runnables share this
 * coordinator. refreshTask checks the player every 500 ms and calls finishPlayback once the player
 * is no longer ready. waitTask resets the player and restarts that check. stopAll cancels both
 * tasks and stops the player core. finishPlayback gives up audio focus and clears the chat
 * adapter's selection. It then branches on the ChannelBinding index to stop and unregister an
 * AiElneZoOperateImpl or MivoViaOperateImpl owner, or to put an AiCallInputView's profile view
 * into AnswerStandbyState.
 */
package app.audio2;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.AiElneZoOperateImpl;
import com.galtavo.transaient.ChannelBinding;
import com.galtavo.transaient.MivoViaOperateImpl;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter;
import com.galtavo.transaient.ui.chat.chat.view.AiCallInputView;
import com.galtavo.transaient.ui.chat.chat.view.ChatRecyclerView;
import com.galtavo.transaient.ui.play.AiProfileView;
import com.zenderex.atmosphere.protocol.VideoRecordState;

import app.chat.ChatEmptyPresenter;
import app.headset.route.AudioFocusManager;
import app.permission.DialogResultListener;
import audio.ChannelListener;

public final class ChatPlaybackCoordinator {

    public final PlayerWrapper player = new PlayerWrapper();
    /**
     * This is the repost delay of refreshTask. waitTask restarts the poll with its own literal
     * 500, so changing this value alone leaves that delay as it is.
     */
    static final long POLL_INTERVAL_MS = 500L;

    {
        // The player's events for this coordinator: an error or a resume with nothing playing
        // ends playback, and a start takes the audio focus.
        player.setListener(new PlayerListener() {
            @Override public void error() { finishPlayback(ChatPlaybackCoordinator.this); }
            @Override public void onProgress(long progress, long total) { }
            @Override public void pause() { }
            @Override public void prepare() { }
            @Override public void onBuffer() { }
            @Override public void onResume() {
                if (!player.isPlaying()) finishPlayback(ChatPlaybackCoordinator.this);
            }
            @Override public void start() { AudioFocusManager.requestFocus(3); }
            @Override public void stop() { }
        });
    }

    /**
     * A null listener means finishPlayback only drops focus and clears the selection.
     */
    public ChannelListener listener;
    /** Audio held back until the player can take it; new synthesized audio clears it. */
    public Object pendingPlayback;
    /**
     * May be null, and its adapter may be of another type; in both cases no selection is cleared.
     */
    public ChatRecyclerView chatView;

    public final PlaybackPollTask refreshTask;
    public final PlaybackPollTask waitTask;

    public ChatPlaybackCoordinator() {
        // Mode 0 is the readiness poll and mode 1 is reset-and-restart; stopAll removes both from
        // the main handler.
        this.refreshTask = new PlaybackPollTask(this, 0);
        this.waitTask = new PlaybackPollTask(this, 1);
    }

    public final void stopAll() {
        ThreadUtils.getMainHandler().removeCallbacks(refreshTask);
        ThreadUtils.getMainHandler().removeCallbacks(waitTask);
        player.core.stop();
    }

    /**
     * Static so the player listener and PlaybackPollTask can call it with the coordinator they
     * hold.
     */
    public static final void finishPlayback(ChatPlaybackCoordinator coordinator) {
        AudioFocusManager.abandonFocus();
        ChatAdapter adapter = null;
        if (coordinator.chatView != null) {
            androidx.recyclerview.widget.RecyclerView.Adapter<? extends androidx.recyclerview.widget.RecyclerView.ViewHolder> existing = coordinator.chatView.getAdapter();
            adapter = existing instanceof ChatAdapter ? (ChatAdapter) existing : null;
        }
        if (adapter != null) adapter.setSelection(ChatEmptyPresenter.EMPTY);
        ChannelListener listener = coordinator.listener;
        if (listener != null) {
            // listener must be a ChannelBinding; any other type throws ClassCastException
            // here.
            ChannelBinding callback = (ChannelBinding) listener;
            // An index of 0 or 1 casts source to one of the two operate implementations, and any
            // other value casts it to AiCallInputView; a mismatched source throws
            // ClassCastException.
            int mode = callback.index;
            DialogResultListener host = callback.source;
            switch (mode) {
                case 0: {
                    AiElneZoOperateImpl impl = (AiElneZoOperateImpl) host;
                    ChatPlaybackCoordinator player = impl.mPlayer1;
                    if (player != null) {
                        // The owner's coordinator, possibly this one, cancels its polls so no
                        // further finishPlayback is scheduled from them.
                        player.stopAll();
                    }
                    StarrySky.INSTANCE.reRemove("mivoviaOperateImpl", impl);
                    break;
                }
                case 1: {
                    MivoViaOperateImpl impl = (MivoViaOperateImpl) host;
                    ChatPlaybackCoordinator player = impl.mPlayer1;
                    if (player != null) {
                        player.stopAll();
                    }
                    impl.notifyRecordStatusChanged(VideoRecordState.PLAY_END.INSTANCE);
                    StarrySky.INSTANCE.reRemove("mivoviaOperateImpl", impl);
                    // Removing before posting leaves only one pending release, now due 2000 ms
                    // after this end of playback.
                    ThreadUtils.getMainHandler().removeCallbacks(impl.mReleaseRunnable);
                    ThreadUtils.getMainHandler().postDelayed(impl.mReleaseRunnable, 2000L);
                    break;
                }
                default: {
                    AiProfileView profileView = ((AiCallInputView) host).getPlayer();
                    if (profileView != null) {
                        // When this state's video completes, ProfilePlayerListener maps it on to
                        // StandbyState.
                        profileView.setState(AnswerStandbyState.state);
                    }
                    break;
                }
            }
        }
    }
}
