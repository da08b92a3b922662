/*
 * A click listener for the multilingual dialog whose case is chosen by the index given at
 * construction. Index 0 and every other index lead to the same action: the captured dialog is
 * dismissed.
 */
package app.audio.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionMultilingualDialog;

public final class MultilingualDialogClickListener implements View.OnClickListener {
    public final int index;

    public final AudioTranscriptionMultilingualDialog dialog;

    public MultilingualDialogClickListener(AudioTranscriptionMultilingualDialog audioTranscriptionMultilingualDialog, int index) {
        this.index = index;
        this.dialog = audioTranscriptionMultilingualDialog;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        DialogFragment dialog = this.dialog;
        // Both branches dismiss, so a new index value needs its own case here before it can behave
        // differently.
        switch (index) {
            case 0: {
                int defaultIndex = AudioTranscriptionMultilingualDialog.DEFAULT_INDEX;
                // Throws if the captured dialog is null, before dismiss is reached.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                break;
            }
            default: {
                int defaultIndex = AudioTranscriptionMultilingualDialog.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                break;
            }
        }
    }
}
