/*
 * Keeps the bottom record control view in step with the recorder's reported state. Recorder state
 * events switch the wave animation between a playing Lottie file and a paused icon and flip the
 * selected flags on the time and state views; stop also resets the time text. Elapsed-time events
 * update the shown time on the UI thread. Amplitude events and any other state types change
 * nothing.
 */
package app.recording;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.recorder.RecorderState;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.RecordControlViewBinding;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener;
import com.galtavo.transaient.ui.main_audio.view.record.BottomRecordControlView;

import app.insets.ResourceDisplayKt;
import kotlin.jvm.internal.Intrinsics;

public final class RecordViewStateListener implements StarrySkyListener {
    public final BottomRecordControlView view;

    public RecordViewStateListener(BottomRecordControlView bottomRecordControlView) {
        this.view = bottomRecordControlView;
    }

    @Override // com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
    public final void onStarryState(StarrySkyState starrySkyState) {
        Intrinsics.checkNotNullParameter(starrySkyState, "state");
        // Amplitude updates are ignored here, so frequent level events never touch the view.
        if (starrySkyState instanceof StarrySkyState.RecordAmplitudeListener) {
            return;
        }
        boolean z = starrySkyState instanceof StarrySkyState.RecordState;
        BottomRecordControlView view = this.view;
        if (z) {
            RecorderState state = ((StarrySkyState.RecordState) starrySkyState).getState();
            int defaultState = BottomRecordControlView.DEFAULT_STATE;
            view.getClass();
            // Because of areEqual, a null state matches none of the branches below and
            // leaves the view untouched.
            boolean equalsNullable = Intrinsics.areEqual(state, RecorderState.RECORDING.INSTANCE);
            RecordControlViewBinding recordControlViewBinding = view.getBinding();
            // Recording plays the wave animation and selects the state view; pause and stop
            // instead cancel it, show the pause icon and select the time view.
            if (equalsNullable) {
                recordControlViewBinding.waveAnimation.setAnimation("soundwave111.json");
                recordControlViewBinding.waveAnimation.playAnimation();
                recordControlViewBinding.timeView.setSelected(false);
                recordControlViewBinding.recordStateView.setSelected(true);
                return;
            } else if (Intrinsics.areEqual(state, RecorderState.PAUSE.INSTANCE)) {
                recordControlViewBinding.timeView.setSelected(true);
                LottieAnimationView lottieAnimationView = recordControlViewBinding.waveAnimation;
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setImageDrawable(ResourceDisplayKt.getDrawable(R.drawable.icon_soundwave_pause, null));
                recordControlViewBinding.recordStateView.setSelected(false);
                return;
            } else if (Intrinsics.areEqual(state, RecorderState.STOP.INSTANCE)) {
                recordControlViewBinding.timeView.setSelected(true);
                LottieAnimationView lottieAnimationView2 = recordControlViewBinding.waveAnimation;
                lottieAnimationView2.cancelAnimation();
                lottieAnimationView2.setImageDrawable(ResourceDisplayKt.getDrawable(R.drawable.icon_soundwave_pause, null));
                recordControlViewBinding.recordStateView.setSelected(false);
                // Only stop clears the time text, formatting 0 ms, so a paused recording keeps
                // showing its elapsed time.
                recordControlViewBinding.timeView.setText(view.formatTime(0L));
                return;
            } else {
                return;
            }
        } else if (starrySkyState instanceof StarrySkyState.RecordTimeElapsedInMillis) {
            long elapsed = ((StarrySkyState.RecordTimeElapsedInMillis) starrySkyState).getTime();
            // Time events are posted to the UI thread, while the state branches above touch the
            // views directly on the calling thread.
            ThreadUtils.runOnUiThread(() -> {
                view.setPlayTime(elapsed);
                view.getBinding().timeView.setText(view.formatTime(elapsed));
            });
        }
    }
}
