/*
 * Runnable posted against the transcription activity that starts its animation view playing. The
 * action code given at construction selects a case, but every case, including the default, does
 * the same two things: it checks that the held activity is non-null and calls play on the
 * binding's animationView. The code therefore has no effect on the outcome.
 */
package transcription;

import com.galtavo.transaient.databinding.ActivityTranscriptionBinding;
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TranscriptionActionRunnable implements Runnable {
    public final int action;
    public final TranscriptionActivity activity;

    public TranscriptionActionRunnable(TranscriptionActivity transcriptionActivity, int action) {
        this.action = action;
        this.activity = transcriptionActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        TranscriptionActivity transcriptionActivity = this.activity;
        // Because the cases are identical, any action value, even one outside 0 to 2, plays the
        // animation; giving a code its own effect means editing that case alone.
        switch (action) {
            case 0:
                int i2 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                ((ActivityTranscriptionBinding) transcriptionActivity.getBinding()).animationView.play();
                break;
            case 1:
                int i3 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                ((ActivityTranscriptionBinding) transcriptionActivity.getBinding()).animationView.play();
                break;
            case 2:
                int i4 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                ((ActivityTranscriptionBinding) transcriptionActivity.getBinding()).animationView.play();
                break;
            default:
                int i5 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                ((ActivityTranscriptionBinding) transcriptionActivity.getBinding()).animationView.play();
                break;
        }
    }
}
