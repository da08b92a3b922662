/*
 * Handles the buttons of a WordEditDialog, and the mode fixed at construction chooses the button.
 * Modes 0 and 1 both report FALSE to the dialog's callback and close it: mode 0 passes the trimmed
 * input, mode 1 an empty string. Any other mode confirms with TRUE and the trimmed input, but only
 * when that input is not empty.
 */
package app.words.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.words.WordEditDialog;

public final class WordEditDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final WordEditDialog dialog;

    public WordEditDialogClickListener(WordEditDialog wordEditDialog, int mode) {
        this.mode = mode;
        this.dialog = wordEditDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        WordEditDialog wordEditDialog = this.dialog;
        // Stays "" when the EditText or its text is null, so the callback always receives a
        // non-null string.
        String input = "";
        switch (mode) {
            case 0:
                int defaultIndex = WordEditDialog.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wordEditDialog, "this$0");
                EditText editText = wordEditDialog.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        String content = text.toString();
                        if (content != null) {
                            // trim removes leading and trailing whitespace, e.g. "  cat " becomes
                            // "cat".
                            String trimmed = kotlin.text.StringsKt.trim((CharSequence) content).toString();
                            if (trimmed != null) {
                                input = trimmed;
                            }
                        }
                    }
                }
                // Here the callback runs first and the dialog is dismissed afterwards.
                wordEditDialog.callback.invoke(Boolean.FALSE, input);
                wordEditDialog.dismiss();
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wordEditDialog, "this$0");
                wordEditDialog.callback.invoke(Boolean.FALSE, "");
                wordEditDialog.dismiss();
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wordEditDialog, "this$0");
                EditText editText2 = wordEditDialog.editText;
                if (editText2 != null) {
                    Editable text2 = editText2.getText();
                    if (text2 != null) {
                        String content2 = text2.toString();
                        if (content2 != null) {
                            String trimmed2 = kotlin.text.StringsKt.trim((CharSequence) content2).toString();
                            if (trimmed2 != null) {
                                input = trimmed2;
                            }
                        }
                    }
                }
                // Whitespace-only input trims to "" and is refused. A toast asks for content, the
                // dialog stays open and no callback runs.
                if (TextUtils.isEmpty(input)) {
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.please_enter_content_a11cc7));
                    return;
                } else {
                    // On confirm the dialog is dismissed before the callback runs, the reverse of
                    // the order in mode 0 and mode 1.
                    wordEditDialog.dismiss();
                    wordEditDialog.callback.invoke(Boolean.TRUE, input);
                    return;
                }
        }
    }
}
