package app.debug.logcat;

import androidx.appcompat.widget.b0_2;

import com.galtavo.transaient.databinding.ActivityInputOutputSwitchBinding;
import com.galtavo.transaient.ui.test.InputOutputSwitchActivity;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Refreshes InputOutputSwitchActivity's device list from a newly delivered list.
 */
public final class InputOutputListUpdater {
    public final InputOutputSwitchActivity activity;

    public InputOutputListUpdater(InputOutputSwitchActivity inputOutputSwitchActivity) {
        this.activity = inputOutputSwitchActivity;
    }

    /**
     * The list is replaced in place rather than swapped, and a null list counts as empty, so the
     * activity ends up with no devices.
     */
    public final void updateList(List list) {
        this.activity.devices.clear();
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        this.activity.devices.addAll(list);
        b0_2 audioManagerApi = this.activity.mAudioManagerApi;
        if (audioManagerApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAudioManagerApi");
            throw null;
        }
        // When this check yields null, devices is still replaced but the view keeps its old data.
        if (audioManagerApi.k() != null) {
            InputOutputSwitchActivity inputOutputSwitchActivity = this.activity;
            // Sorting runs first, so labelDevices and the view both see the sorted order.
            inputOutputSwitchActivity.sortDevices(inputOutputSwitchActivity.devices);
            InputOutputSwitchActivity.labelDevices(this.activity.devices);
            ((ActivityInputOutputSwitchBinding) this.activity.getBinding()).audioRecyclerView.setData(this.activity.devices);
            return;
        }
        b0_2 audioManagerApi2 = this.activity.mAudioManagerApi;
        if (audioManagerApi2 != null) {
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAudioManagerApi");
        throw null;
    }
}
