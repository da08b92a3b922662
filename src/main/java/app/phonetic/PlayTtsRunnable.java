/*
 * Runs on the UI thread and turns one pending playback into a delayed speak call. It drops the job
 * if request.playbackId no longer holds the expected id, or if the request's player is not a
 * TtsPlayer. Otherwise it picks a stream type from the model, mode and fast-path flag. Depending
 * on whether the chat list is in PlayingState and on the fast path, it may stop current speech,
 * then queues a DelayedTtsRunnable 200 ms or 80 ms later.
 */
package app.phonetic;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.entity.ann.PhoneticTranslationModel;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;

import app.audio2.AudioControl;
import app.translate.chat.ChatListUpdateEvent;
import app.translate.chat.PlayingState;

public final class PlayTtsRunnable implements Runnable {
    public final long expectedId;
    public final PhoneticTranslationRequest request;
    public final PhoneticTranslationModel model;
    public final int mode;
    public final boolean fastPath;
    public final String id;
    public final String text;
    public final String languageCode;

    public PlayTtsRunnable(
            long j,
            PhoneticTranslationRequest phoneticTranslationRequest,
            PhoneticTranslationModel phoneticTranslationModel,
            int i,
            boolean z,
            String str,
            String str2,
            String str3
    ) {
        this.expectedId = j;
        this.request = phoneticTranslationRequest;
        this.model = phoneticTranslationModel;
        this.mode = i;
        this.fastPath = z;
        this.id = str;
        this.text = str2;
        this.languageCode = str3;
    }

    @Override
    public final void run() {
        TtsPlayer ttsPlayer;
        String str = this.id;
        String str2 = this.text;
        String str3 = this.languageCode;
        PhoneticTranslationRequest phoneticTranslationRequest = this.request;
        // Any mismatch with the current playbackId means this job is no longer the latest one, so
        // it returns without speaking.
        if (this.expectedId != phoneticTranslationRequest.playbackId.get()) {
            return;
        }
        AudioControl audioControl = phoneticTranslationRequest.player;
        if (audioControl instanceof TtsPlayer) {
            ttsPlayer = (TtsPlayer) audioControl;
        } else {
            ttsPlayer = null;
        }
        if (ttsPlayer != null) {

            ChatListUpdateEvent translationResult = (ChatListUpdateEvent) phoneticTranslationRequest.chatListState.getValue();

            // Playing is true only when the current chat list value is a PlayingState; a null
            // value counts as not playing.
            boolean l = translationResult != null && translationResult instanceof PlayingState;

            boolean equalsNullable = kotlin.jvm.internal.Intrinsics.areEqual(this.model, PhoneticTranslationModel.PhoneToEarphones.INSTANCE);
            int mode = this.mode;
            boolean fastPath = this.fastPath;

            // With PhoneToEarphones the stream type is 3 only when mode is 1. With any other model
            // it is 3 only on the fast path, and 0 otherwise. For example, LeftAndRightEarphones
            // on the fast path gives 3.
            int streamType = (equalsNullable ? mode == 1 : fastPath) ? 3 : 0;

            // Stop any ongoing speech first and give the engine time before speaking again.
            if (l) {
                ttsPlayer.stopSpeaking();
                ThreadUtils.runOnUiThreadDelayed(new DelayedTtsRunnable(ttsPlayer, str, str2, str3, streamType, 0), 200L);
            } else {
                // Nothing is playing and there is no fast path, so speech is not stopped and the
                // shorter 80 ms delay is used.
                if (!fastPath) {
                    ThreadUtils.runOnUiThreadDelayed(new DelayedTtsRunnable(ttsPlayer, str, str2, str3, streamType, 2), 80L);
                    return;
                }
                ttsPlayer.stopSpeaking();
                ThreadUtils.runOnUiThreadDelayed(new DelayedTtsRunnable(ttsPlayer, str, str2, str3, streamType, 1), 200L);
            }
        }
    }
}
