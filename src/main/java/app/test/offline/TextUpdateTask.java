/*
 * Runnable that writes text into TestOfflineActivity's text views. Mode 0 sets the state view to
 * the text as is. Any other mode sets both the recognition view and the translation view, each
 * with its own fixed prefix in front of the same text. Each view is a late-initialized property,
 * so running this before the activity assigns its views throws.
 */
package app.test.offline;

import android.widget.TextView;

import com.galtavo.transaient.ui.test.offline.TestOfflineActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TextUpdateTask implements Runnable {
    public final int mode;
    public final TestOfflineActivity activity;
    public final String text;

    public TextUpdateTask(TestOfflineActivity activity, String str, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The same text field serves both branches, so callers pass a state string for
                // mode 0 and the recognized text otherwise.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(text, "$stateText");
                TextView stateTextView = activity.stateTextView;
                if (stateTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stateTextView");
                    throw null;
                }
                stateTextView.setText(text);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(text, "$text");
                TextView recognitionTextView = activity.recognitionTextView;
                if (recognitionTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recognitionTextView");
                    throw null;
                }
                // Both views get the identical text, and only the prefixes differ.
                recognitionTextView.setText("\u8bc6\u522b\u5185\u5bb9: ".concat(text));
                TextView translationTextView = activity.translationTextView;
                // If translationTextView is unset, the recognition view has already been updated
                // by the time this throws.
                if (translationTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("translationTextView");
                    throw null;
                }
                translationTextView.setText("\u7ffb\u8bd1\u5185\u5bb9: ".concat(text));
            }
        }
    }
}
