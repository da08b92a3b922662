/*
 * Handles a click in the offline call retranscribe dialog according to its action code. Code 0 and
 * any unknown code only dismiss the dialog. Code 1 dismisses it and opens a language picker. Code
 * 2 dismisses it and hands the dialog's current language to its callback.
 */
package app.note.summarize

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.DispatchingLambda
import com.galtavo.transaient.ui.noteV2.dialog.OfflineCallRetranscribeDialog
import app.common.util.CommonUtils

internal class OfflineCallRetranscribeClickListener(
    private val dialog: OfflineCallRetranscribeDialog,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) = with(dialog) {
        when (action) {
            0 -> dismiss()
            1 -> {
                dismiss()
                // Inside with, this is the dialog, and it goes into the DispatchingLambda.
                // activityContext must be a FragmentActivity, or the show call below throws
                // ClassCastException.
                val d = CommonUtils.showOfflineLanguageDialog(
                    activityContext,
                    SceneType.OfflineTranscription,
                    language,
                    DispatchingLambda(this, 10)
                )
                d.show((activityContext as FragmentActivity).getSupportFragmentManager(), "OfflineCallRetranscribeLang")
            }

            2 -> {
                dismiss()
                callback.invoke(language)
            }

            else -> dismiss()
        }
    }
}
