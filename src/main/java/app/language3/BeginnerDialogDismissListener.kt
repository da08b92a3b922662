/*
 * Restores the language dialog once a beginner guide shown over it is dismissed. It puts the
 * current fragment's searching flag back to the value captured before the guide opened, then
 * returns the dialog root to full opacity. The three action branches run the same steps, so the
 * action code passed in does not change the result. The current fragment must implement
 * EarphoneSearchController and the binding must be a DialogLanguageBinding, or the casts throw.
 */
package app.language3

import android.content.DialogInterface
import com.galtavo.transaient.databinding.DialogLanguageBinding
import com.galtavo.transaient.ui.guide.BeginnerDialog
import com.galtavo.transaient.ui.language.LanguageDialog
import app.insets.getActivity

class BeginnerDialogDismissListener(
    val dialog: LanguageDialog,
    val agreed: Boolean, val beginnerDialog: BeginnerDialog, val action: Int
) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (action) {
            0 -> {
                (dialog.currentFragment as EarphoneSearchController).setSearching(agreed)
                val activity = beginnerDialog.context.getActivity()
                // A null activity still restores the alpha; only an activity that exists and is
                // already destroyed skips the view update.
                if (activity == null || !activity.isDestroyed) {
                    (dialog.binding as DialogLanguageBinding).dialogLanguageRoot.alpha = 1.0f
                }
            }

            1 -> {
                (dialog.currentFragment as EarphoneSearchController).setSearching(agreed)
                val activity = beginnerDialog.context.getActivity()
                if (activity == null || !activity.isDestroyed) {
                    (dialog.binding as DialogLanguageBinding).dialogLanguageRoot.alpha = 1.0f
                }
            }

            else -> {
                (dialog.currentFragment as EarphoneSearchController).setSearching(agreed)
                val activity = beginnerDialog.context.getActivity()
                if (activity == null || !activity.isDestroyed) {
                    (dialog.binding as DialogLanguageBinding).dialogLanguageRoot.alpha = 1.0f
                }
            }
        }
    }
}
