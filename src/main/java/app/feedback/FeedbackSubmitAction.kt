/*
 * Sends the feedback content, mobile number and email through the general interactor and acts on
 * the returned Result: a failure shows a toast with the AppException message, or an empty string
 * when the error is absent or of another type, and success moves the activity to the FOURTH page.
 */
package app.feedback

import app.error.AppException
import app.insets.showToast
import app.loadstate.ConstantCallback
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.set.ProblemFeedbackActivity
import com.zenderex.loading.dialog.LoadingDialog

/**
 * As a suspend function it must run in a coroutine; the dialog dismissal is posted with
 * runOnUiThread so it happens on the UI thread whatever thread this resumes on.
 */
suspend fun submitFeedback(feedbackContent: String, mobile: String, email: String, activity: ProblemFeedbackActivity) {
    val interactor: GeneralInteractor = ServiceHub.http.general()
    interactor.requestFeedbackSubmit(feedbackContent, mobile, email).apply {
        if (isFailure) showToast((exceptionOrNull() as? AppException)?.message ?: "")
        else {
            // 提交成功
            activity.showExPage(ConstantCallback.FOURTH)
        }
    }
    // Runs after either outcome, once the submit request has returned: the loading dialog closes.
    ThreadUtils.runOnUiThread { LoadingDialog.dismiss() }
}
