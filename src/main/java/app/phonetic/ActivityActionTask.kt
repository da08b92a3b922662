/*
 * Wraps one of several activity actions as a no-argument callback, chosen by type at construction.
 * Both resume types cancel the current fragment. Stop-finish stops recording and then either
 * clears the partial text or finishes the activity. Translation and interpretation each launch
 * their coroutine in the activity's lifecycle scope.
 */
package app.phonetic

import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity

/**
 * Activity 异步动作回调封装
 */
class ActivityActionTask(private val activity: PhoneticTranslationActivity, private val type: Int) : () -> Unit {

    companion object {
        const val TYPE_RESUME_COUNTDOWN = 0
        const val TYPE_RESUME_COUNT_DOWN = 1
        const val TYPE_STOP_FINISH = 2
        const val TYPE_START_TRANSLATION = 3
        const val TYPE_START_INTERPRETATION = 4
    }

    override fun invoke() {
        performAction()
    }

    private fun performAction() {
        when (type) {
            // Both constants map to the same action; when there is no current fragment nothing
            // happens.
            TYPE_RESUME_COUNTDOWN, TYPE_RESUME_COUNT_DOWN -> activity.mCurrentFragment?.onCancel()
            TYPE_STOP_FINISH -> {
                StarrySky.stopRecording()
                // With note changes the activity stays open and the fragment receives an empty
                // partial text; without them it closes.
                if (activity.mRequester.noteVm.hasModify()) {
                    activity.mCurrentFragment?.onPartialText("")
                } else {
                    activity.finish()
                }
            }
            TYPE_START_TRANSLATION -> RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(activity)) { StartTranslationCoroutine(activity).run() }
            // TYPE_START_INTERPRETATION 及其他取值
            else -> RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(activity)) { StartInterpretationCoroutine(activity).run() }
        }
    }
}
