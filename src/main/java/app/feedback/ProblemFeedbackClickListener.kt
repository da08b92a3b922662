/*
 * Handles two kinds of click on the feedback screen, chosen by the mode given at construction.
 * Mode 0 opens an edit dialog for the email address and passes its result to
 * FeedbackOptionUpdater. Any other mode checks the typed feedback, shows a loading dialog and
 * launches submitFeedback in the activity's lifecycle scope.
 */
package app.feedback

import android.view.View
import app.error.RequestHelper
import app.insets.showToast
import app.lifecycle.LifecycleScopes
import loading.LoadingStyle
import app.player.BluetoothUiHelper
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityProblemFeedBackBinding
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.set.ProblemFeedbackActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import unnamed.StringHelper

class ProblemFeedbackClickListener(
    val activity: ProblemFeedbackActivity,
    val `$modeInt`: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only 0 opens the email dialog; every other value, negatives included, takes the submit
        // path.
        when (`$modeInt`) {
            0 -> {
                val title = StringHelper.joinPair(CompatUtils.getStringRes(R.string.email_3bc5e6), " ")
                val hint = CompatUtils.getStringRes(R.string.please_enter_email_address_2ba4c8)
                BluetoothUiHelper.createEditInfoDialog(activity, title, "", hint, true, FeedbackOptionUpdater(activity)).show()
            }
            else -> {
                val content = (activity.binding as ActivityProblemFeedBackBinding).editTextFeedbackContent.text.toString()
                // Only empty text is rejected, so text made only of whitespace is still submitted.
                if (content.length == 0) {
                    val emptyMessage = CompatUtils.getStringRes(R.string.please_enter_feedback_content_a24fad)
                    emptyMessage.showToast()
                } else {
                    // The mobile number comes from the current user. The email comes from the
                    // option text, or is empty when that view or its text is null.
                    val mobile = ServiceHub.getUser().currentUser.mobile
                    val optionTv = (activity.binding as ActivityProblemFeedBackBinding).itemViewEmailAddress.optionTv
                    val loadingDialog = com.zenderex.loading.dialog.LoadingDialog.create(activity, LoadingStyle.DEFAULT)
                    val dialog = loadingDialog.dialog
                    (dialog as? BaseLoadingDialog)?.setMessage(CompatUtils.getStringRes(R.string.in_progress_7ef44a))
                    loadingDialog.show()
                    val scope = LifecycleScopes.lifecycleScope(activity)
                    // A failed submit closes the loading dialog and shows its message.
                    val errorHandler = CoroutineExceptionHandler { _, e ->
                        com.zenderex.loading.dialog.LoadingDialog.dismiss()
                        RequestHelper.toAppException(e).message?.showToast()
                    }
                    // Content, mobile and email are read before launch, so edits made after this
                    // click don't change what is sent.
                    RequestHelper.launchWithContext(scope, errorHandler) { submitFeedback(content, mobile, optionTv?.text?.toString() ?: "", activity) }
                }
            }
        }
    }
}
