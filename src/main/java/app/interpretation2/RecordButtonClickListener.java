/*
 * Handles taps on the voice recording controls, and the mode chosen at construction picks one of
 * two behaviors. Mode 0 toggles the shared StarrySky recorder between paused and recording. Any
 * other mode flips the record method held by the view's RecordMethodManager between phone and
 * earphone. It does this only while Bluetooth reports a connection, and it shows a toast naming
 * the new choice.
 */
package app.interpretation2;

import android.content.Context;
import android.view.View;

import app.beauty.PhoneCallUtils;
import app.insets.ViewExtensions;
import app.recording.RecordMethodManager;
import app.tws.BleController;

import com.galtavo.entity.ann.IRecordMethod;
import com.galtavo.string.R;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceBottomRecordControlView;

public final class RecordButtonClickListener implements View.OnClickListener {
    /**
     * 0 selects the record toggle; every other value selects the record method switch.
     */
    public final int mode;

    public final VoiceBottomRecordControlView view;

    public final Context context;

    public RecordButtonClickListener(VoiceBottomRecordControlView view, Context context, int mode) {
        this.mode = mode;
        this.view = view;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        VoiceBottomRecordControlView recordView = this.view;
        switch (mode) {
            case 0:
                {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recordView, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                    // Pauses a running recording; otherwise starts one unless a call is active.
                    if (StarrySky.INSTANCE.isRecording()) {
                        StarrySky.INSTANCE.pauseRecording();
                    } else if (!PhoneCallUtils.tipIfInCall(context, true)) {
                        StarrySky.INSTANCE.startRecording(null);
                    }
                    return;
                }
            default:
                {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recordView, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                    // When Bluetooth is not connected this branch does nothing: the method is not
                    // changed and no toast is shown.
                    if (BleController.INSTANCE.getTwsState().isBtConnected()) {
                        RecordMethodManager manager = recordView.getRecordController();
                        if (manager != null) {
                            IRecordMethod method = manager.recordMethod;
                            // Only an explicit phone method switches to earphone. A null manager,
                            // a null method or any other method falls through to the phone branch
                            // below.
                            if (method != null && method.isMobilePhone()) {
                                RecordMethodManager current = recordView.getRecordController();
                                if (current != null) {
                                    current.setRecordMethod(IRecordMethod.Earphone.INSTANCE);
                                }
                                ViewExtensions.showToast(context.getString(R.string.the_current_preferred_recording_method_is_headphones));
                                return;
                            }
                        }
                        // Reached when the manager is null or its method is not the phone. The
                        // controller is fetched again, and if it is null no method is set, but the
                        // phone toast still shows.
                        RecordMethodManager current = recordView.getRecordController();
                        if (current != null) {
                            current.setRecordMethod(IRecordMethod.MobilePhone.INSTANCE);
                        }
                        ViewExtensions.showToast(context.getString(R.string.the_current_preferred_radio_mode_is_mobile_phone));
                    }
                    return;
                }
        }
    }
}
