/*
 * Dismiss listener shared by several confirm-style dialog classes. The type given at construction
 * chooses which class's static field is set to null when the dialog closes. Type 0 does nothing,
 * types 1 to 5 each clear one field, and every other value clears ConfirmSaveDialog.instanceRef.
 */
package app.activation;

import android.content.DialogInterface;

import com.galtavo.transaient.ui.flash_record.details.dialog.ElneZoConfirmSaveDialog;
import com.galtavo.transaient.ui.login.dialog.ConfirmationOfAgreementDialog;
import com.galtavo.transaient.ui.main_languageTranslation.dialog.PhoneticTranslationConfirmSaveDailog;
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog;
import com.galtavo.transaient.ui.note.dialog.BottomStyleConfirmDialog;
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Must match the dialog the listener is attached to. A mismatched value clears another class's
     * field and leaves this dialog's field set.
     */
    public final int type;

    public DialogDismissListener(int type) {
        this.type = type;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Clears the static reference kept by the dismissed dialog type
        switch (this.type) {
            case 0:
                // Type 0 leaves every static field untouched.
                return;
            case 1:
                ElneZoConfirmSaveDialog.dialogRef = null;
                return;
            case 2:
                ConfirmationOfAgreementDialog.resultCallbackRef = null;
                return;
            case 3:
                PhoneticTranslationConfirmSaveDailog.currentDialog = null;
                return;
            case 4:
                OfflineTranscriptionConfirmSaveDialog.dialogRef = null;
                return;
            case 5:
                BottomStyleConfirmDialog.currentDialog = null;
                return;
            default:
                // Catch-all branch: any value outside 0 to 5, including negative values, lands
                // here.
                ConfirmSaveDialog.instanceRef = null;
                return;
        }
    }
}
