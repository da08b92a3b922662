/*
 * Handles the noise-reduction settings screen's clicks, choosing behaviour by the action code
 * fixed at construction. Code 0 opens the noise test screen. Code 1 advances the stored
 * noise-reduction method one step, shows the new method's name and saves it. Any other code flips
 * the stored silent-check flag and asks the activity to show its status again. Each branch reads
 * from and writes to the cache interface from ServiceHub, so the persisted value, not the
 * on-screen label, decides what the next click does.
 */
package app.noise;

import android.view.View;

import com.galtavo.recorder.NoiseReductionType;
import com.galtavo.recorder.WaveConfigKt;
import com.galtavo.transaient.databinding.ActivityNoiseReductionMethodBinding;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.test.noise.NoiseReductionMethodActivity;
import com.galtavo.transaient.ui.test.noise.NoiseTestActivity;

import app.note.ui.ActivityCompanion;

import kotlin.jvm.internal.Intrinsics;

public final class NoiseReductionClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; it selects which branch of onClick runs.
     */
    public final int action;
    public final NoiseReductionMethodActivity activity;

    public NoiseReductionClickListener(NoiseReductionMethodActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ActivityCompanion companion = NoiseReductionMethodActivity.companion;
                // Fails immediately if the listener was built with a null activity.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                NoiseTestActivity.companion.start(activity);
                break;
            }
            case 1: {
                ActivityCompanion companion = NoiseReductionMethodActivity.companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                NoiseReductionType noiseReductionMethods = WaveConfigKt.toNoiseReductionType(ServiceHub.getCacheInterface().obtainNoiseReductionMethods());

                // Cycle to the next method; the last one wraps around to CloseNoiseSuppressor
                NoiseReductionType nextNoiseReductionType = NoiseReductionType.CloseNoiseSuppressor.INSTANCE;
                // The cycle runs CloseNoiseSuppressor, HighPassFilter, NoiseSuppressor,
                // SpeexNoiseSuppressor, NoiseSuppressorAndAcousticEchoCanceler. For example, a
                // stored HighPassFilter becomes NoiseSuppressor, and
                // NoiseSuppressorAndAcousticEchoCanceler keeps the preset CloseNoiseSuppressor.
                if (Intrinsics.areEqual(noiseReductionMethods, NoiseReductionType.CloseNoiseSuppressor.INSTANCE)) {
                    nextNoiseReductionType = NoiseReductionType.HighPassFilter.INSTANCE;
                } else if (Intrinsics.areEqual(noiseReductionMethods, NoiseReductionType.HighPassFilter.INSTANCE)) {
                    nextNoiseReductionType = NoiseReductionType.NoiseSuppressor.INSTANCE;
                } else if (Intrinsics.areEqual(noiseReductionMethods, NoiseReductionType.NoiseSuppressor.INSTANCE)) {
                    nextNoiseReductionType = NoiseReductionType.SpeexNoiseSuppressor.INSTANCE;
                } else if (Intrinsics.areEqual(noiseReductionMethods, NoiseReductionType.SpeexNoiseSuppressor.INSTANCE)) {
                    nextNoiseReductionType = NoiseReductionType.NoiseSuppressorAndAcousticEchoCanceler.INSTANCE;
                } else if (!Intrinsics.areEqual(noiseReductionMethods, NoiseReductionType.NoiseSuppressorAndAcousticEchoCanceler.INSTANCE)) {
                    // A type outside the five-step cycle aborts the click before anything is shown
                    // or saved.
                    throw new kotlin.NoWhenBranchMatchedException();
                }

                ((ActivityNoiseReductionMethodBinding) activity.getBinding()).noiseReductionMethodText.setText(nextNoiseReductionType.getName());
                // The type code is saved, not the display name, so the next click converts it back
                // through toNoiseReductionType.
                ServiceHub.getCacheInterface().saveNoiseReductionMethods(nextNoiseReductionType.getType());
                break;
            }

            default: {
                ActivityCompanion companion = NoiseReductionMethodActivity.companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                boolean silentCheck = ServiceHub.getCacheInterface().getSilentCheck();
                // Saves the negation of the stored value, so each click alternates the flag
                // between true and false.
                ServiceHub.getCacheInterface().saveSilentCheck(!silentCheck);
                activity.showSilentCheckStatus();
            }
        }
    }
}
