/*
 * Reacts to the profile view's video player. On completion it moves AiProfileView.currentState
 * from a transition state to the state that follows it, then plays the video for the new state.
 * When onProgress arrives it starts playback, and pauses again if the view is off screen. Errors
 * are only logged; seek, start, stop and first-frame events are ignored.
 */
package app.audio2;

import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.play.AiProfileView;

import app.player.FirstFrameCallback;

public final class ProfilePlayerListener implements FirstFrameCallback {

    public final AiProfileView profileView;

    public ProfilePlayerListener(AiProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public final void onCompletion() {
        Log.d("AiProfileView", "onCompletion: ");
        // Any state not matched below keeps its value, and playVideoForState still runs for it.
        StateMessage mapped = AiProfileView.currentState;
        AiProfileView profileView = this.profileView;
        StateMessage msg = AiProfileView.currentState;
        // StateMessage does not override equals, so each check matches only the shared instance.
        // For example, RecognitionToAnswerState.state becomes AnswerRecognitionState.state.
        if (kotlin.jvm.internal.Intrinsics.areEqual(msg, WelcomeState.state)) {
            mapped = StandbyState.state;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(msg, StandbyToRecognitionState.state)) {
            mapped = RecognitionState.state;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(msg, RecognitionToStandbyState.state)) {
            mapped = StandbyState.state;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(msg, RecognitionToAnswerState.state)) {
            mapped = AnswerRecognitionState.state;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(msg, AnswerStandbyState.state)) {
            mapped = StandbyState.state;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(msg, RecognitionPromptState.state)) {
            mapped = RecognitionState.state;
        }
        // The static field is written before playVideoForState, so that call already sees the new
        // state.
        AiProfileView.currentState = mapped;
        profileView.playVideoForState();
    }

    @Override
    public final void onError(int what, int extra) {
        Log.d("AiProfileView", "onError: ");
    }

    @Override
    public final void onFirstFrameRender() {
    }
    @Override
    public final void onProgress(int args) {
        Log.d("AiProfileView", "onPrepared: ");
        profileView.start();

        AiProfileView profileView = this.profileView;
        // Playback has just started, so an off-screen view is paused at once instead of playing
        // while hidden.
        if (!profileView.isViewVisible(profileView)) profileView.pause(true);
    }

    @Override
    public final void onSeekComplete() {
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onStopped() {
    }
}
