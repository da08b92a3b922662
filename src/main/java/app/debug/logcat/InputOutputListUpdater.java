/*
 * Refreshes the input/output switch screen's device list from a new list. The activity's devices
 * collection is cleared and refilled, with null treated as empty. If the audio manager reports a
 * current device, the list is sorted and labelled before it goes to the recycler view. Both paths
 * throw if mAudioManagerApi was never assigned.
 */
package app.debug.logcat;

import com.galtavo.transaient.ui.test.AudioManagerApi;

import com.galtavo.transaient.databinding.ActivityInputOutputSwitchBinding;
import com.galtavo.transaient.ui.test.InputOutputSwitchActivity;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class InputOutputListUpdater {
    public final InputOutputSwitchActivity activity;

    public InputOutputListUpdater(InputOutputSwitchActivity inputOutputSwitchActivity) {
        this.activity = inputOutputSwitchActivity;
    }

    public final void updateList(List list) {
        // The list is cleared and refilled in place rather than replaced, so later getDevices()
        // calls in this method see the new contents.
        this.activity.getDevices().clear();
        if (list == null) {
            // A null update becomes empty, so the screen ends up showing no devices rather than
            // the previous ones.
            list = EmptyList.INSTANCE;
        }
        this.activity.getDevices().addAll(list);
        AudioManagerApi audioManagerApi = this.activity.mAudioManagerApi;
        if (audioManagerApi == null) {
            // This is a Kotlin lateinit check: reading mAudioManagerApi before the activity
            // assigns it throws here, before anything reaches the view.
            Intrinsics.throwUninitializedPropertyAccessException("mAudioManagerApi");
            throw null;
        }
        // When this check yields null, devices is still replaced and handed to the view unsorted.
        if (audioManagerApi.getCurrentDevice() != null) {
            InputOutputSwitchActivity inputOutputSwitchActivity = this.activity;
            inputOutputSwitchActivity.sortDevices(inputOutputSwitchActivity.getDevices());
            InputOutputSwitchActivity.labelDevices(this.activity.getDevices());
            ((ActivityInputOutputSwitchBinding) this.activity.getBinding()).audioRecyclerView.setData(this.activity.getDevices());
            return;
        }
        AudioManagerApi audioManagerApi2 = this.activity.mAudioManagerApi;
        if (audioManagerApi2 != null) {
            ((ActivityInputOutputSwitchBinding) this.activity.getBinding()).audioRecyclerView.setData(this.activity.getDevices());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAudioManagerApi");
        throw null;
    }
}
