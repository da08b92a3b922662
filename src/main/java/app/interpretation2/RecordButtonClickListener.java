package app.interpretation2;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.error.RequestHelper;
import app.insets.ViewExtensions;
import app.recording.RecordMethodManager;
import app.tws.BleController;

import com.galtavo.entity.ann.IRecordMethod;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceBottomRecordControlView;

import ext.LifecycleScopes;

/**
 * Click listener for the record control. Mode 0 starts the record-click coroutine. Any other mode
 * toggles the preferred recording method between phone and earphone.
 */
public final class RecordButtonClickListener implements View.OnClickListener {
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
                    // reading the static field makes sure the view class is initialized
                    int clinit = VoiceBottomRecordControlView.$r8$clinit;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recordView, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                    // If no lifecycle owner is found for the view, the click is ignored. Otherwise
                    // the coroutine runs in that owner's lifecycle scope.
                    LifecycleOwner owner = com.bumptech.glide.c.k(recordView);
                    if (owner != null) {
                        RequestHelper.launch(LifecycleScopes.getLifecycleScope(owner), new RecordClickCoroutine(context, recordView, null));
                    }
                    return;
                }
            default:
                {
                    int clinit = VoiceBottomRecordControlView.$r8$clinit;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recordView, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                    BleController.Companion.getClass();
                    // Unless Bluetooth reports connected, nothing changes and no toast is shown.
                    if (BleController.getInstance().isBtConnected()) {
                        RecordMethodManager manager = recordView.recordMethodManager;
                        if (manager != null) {
                            IRecordMethod method = manager.recordMethod;
                            // Only a current phone method switches to earphone and returns early.
                            if (method != null && method.isMobilePhone()) {
                                RecordMethodManager current = recordView.recordMethodManager;
                                if (current != null) {
                                    current.setRecordMethod(IRecordMethod.Earphone.INSTANCE);
                                }
                                ViewExtensions.showToast(context.getString(R.string.the_current_preferred_recording_method_is_headphones));
                                return;
                            }
                        }
                        // Reached when there is no manager, no method or a non-phone method, and
                        // the preference becomes the phone. A null manager still shows the phone
                        // toast.
                        RecordMethodManager current = recordView.recordMethodManager;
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
