/*
 * Handles the three buttons of an EditInfoDialog whose view binding holds an editText. Type 0
 * clears the text and shows the soft keyboard. Type 1 hides the keyboard, reports cancellation
 * through the dialog's callback and dismisses the dialog. Any other type validates the text and,
 * if it passes, hands it to the callback as (TRUE, text) before dismissing. The binding must be
 * assigned before any click, because every read of it throws an uninitialised-property exception
 * otherwise.
 */
package app.activation;

import android.view.View;

import app.insets.ViewExtensions;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.DialogRenameBinding;
import com.galtavo.transaient.ui.dialog.EditInfoDialog;

import app.reflect.CompatUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

public final class EditInfoDialogClickListener implements View.OnClickListener {
    /**
     * 0 clears the field, 1 cancels, and any other value confirms.
     */
    public final int type;
    public final EditInfoDialog dialog;

    public EditInfoDialogClickListener(EditInfoDialog editInfoDialog, int type) {
        this.type = type;
        this.dialog = editInfoDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int initialValue;
        int type = this.type;
        EditInfoDialog editInfoDialog = this.dialog;
        switch (type) {
            case 0:
                initialValue = EditInfoDialog.initialValue;
                Intrinsics.checkNotNullParameter(editInfoDialog, "this$0");
                DialogRenameBinding dialogRenameBinding = editInfoDialog.binding;
                if (dialogRenameBinding != null) {
                    // Clearing keeps the dialog open, and focus returns to the empty field with
                    // the keyboard shown.
                    dialogRenameBinding.editText.setText("");
                    DialogRenameBinding dialogRenameBinding2 = editInfoDialog.binding;
                    if (dialogRenameBinding2 != null) {
                        KeyboardUtils.showSoftInput(dialogRenameBinding2.editText);
                        return;
                    } else {
                        // Thrown when binding was never assigned. This call always throws, so the
                        // following throw is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                initialValue = EditInfoDialog.initialValue;
                Intrinsics.checkNotNullParameter(editInfoDialog, "this$0");
                DialogRenameBinding dialogRenameBinding3 = editInfoDialog.binding;
                if (dialogRenameBinding3 != null) {
                    // The keyboard is hidden while the editText still exists, before the dialog is
                    // dismissed.
                    KeyboardUtils.hideSoftInput(dialogRenameBinding3.editText);
                    // FALSE with an empty string tells the callback the edit was cancelled. No
                    // text is passed, even if the user typed some.
                    editInfoDialog.callback.invoke(Boolean.FALSE, "");
                    editInfoDialog.dismiss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                initialValue = EditInfoDialog.initialValue;
                Intrinsics.checkNotNullParameter(editInfoDialog, "this$0");
                DialogRenameBinding dialogRenameBinding4 = editInfoDialog.binding;
                if (dialogRenameBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                KeyboardUtils.hideSoftInput(dialogRenameBinding4.editText);
                Boolean masked = editInfoDialog.masked;
                // areEqual treats a null masked the same as FALSE, so only an explicit TRUE turns
                // on pattern checking.
                boolean isMasked = Intrinsics.areEqual(masked, Boolean.TRUE);
                Function2 callback = editInfoDialog.callback;
                // In masked mode the input is only accepted when it matches the e-mail pattern
                if (isMasked) {
                    DialogRenameBinding dialogRenameBinding5 = editInfoDialog.binding;
                    if (dialogRenameBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String input = dialogRenameBinding5.editText.getText().toString();
                    // matches() tests the whole string against emailPattern, not a substring of
                    // it.
                    if (editInfoDialog.emailPattern.matcher(input).matches()) {
                        DialogRenameBinding dialogRenameBinding6 = editInfoDialog.binding;
                        if (dialogRenameBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The text is read again from the field instead of reusing input. Nothing
                        // changes it between the two reads, so both give the same string.
                        callback.invoke(Boolean.TRUE, dialogRenameBinding6.editText.getText().toString());
                        editInfoDialog.dismiss();
                        return;
                    }
                }
                // Reached when masked is TRUE and the pattern rejected the input, or when masked
                // is not TRUE. For example, masked TRUE with input the pattern rejects shows the
                // e-mail toast and leaves the dialog open.
                if (Intrinsics.areEqual(masked, Boolean.TRUE)) {
                    ViewExtensions.showToast(CompatUtils.getStringRes(R.string.email_check));
                } else {
                    DialogRenameBinding dialogRenameBinding7 = editInfoDialog.binding;
                    if (dialogRenameBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Unmasked mode rejects only an empty field. A single space has length 1 and
                    // is accepted as the new value.
                    if (dialogRenameBinding7.editText.getText().toString().length() > 0) {
                        DialogRenameBinding dialogRenameBinding8 = editInfoDialog.binding;
                        if (dialogRenameBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        callback.invoke(Boolean.TRUE, dialogRenameBinding8.editText.getText().toString());
                        editInfoDialog.dismiss();
                    } else {
                        // Empty input keeps the dialog open, with the keyboard already hidden
                        // above.
                        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.input_new_name));
                    }
                }
                return;
        }
    }
}
