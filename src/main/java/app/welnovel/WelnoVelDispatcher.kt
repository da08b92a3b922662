/*
 * A two-argument function object whose mode is fixed at construction. Modes 0 and 1 take the
 * activity and schedule an auto-save tip, or cancel the save loading when the activity is closing.
 * Mode 2 takes an inflater and parent and builds the message item binding. The three shared
 * instances live in the companion.
 */
package app.welnovel

import com.galtavo.string.R.string
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemWelnoVelMessage2Binding
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import com.galtavo.transaient.ui.call_translation.view.WelnoVelItemView

/** 模式 0、1：调度自动保存提示；其余模式：创建消息条目的 ViewBinding。 */
internal class WelnoVelDispatcher(
    private val mode: Int,
) : (Any?, Any?) -> Any {

    companion object {
        const val TEARDOWN_FIRST = 0
        const val TEARDOWN_SECOND = 1
        const val MESSAGE_BINDER = 2

        val teardownFirst = WelnoVelDispatcher(TEARDOWN_FIRST)
        val teardownSecond = WelnoVelDispatcher(TEARDOWN_SECOND)
        @JvmField
        val messageBinder = WelnoVelDispatcher(MESSAGE_BINDER)
    }

    /**
     * For modes 0 and 1 the result is Unit from scheduleTeardownTip. p2 must be a Boolean, or the
     * cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any = when (mode) {
        TEARDOWN_FIRST, TEARDOWN_SECOND -> {
            val context = p1 as WelnoVelActivity
            p2 as Boolean
            scheduleTeardownTip(context)
        }
        else -> {
            // Mode 2, or any value other than 0 and 1, inflates with viewGroup as parent for
            // layout params but does not attach, so the caller adds the view.
            val parent = p1 as android.view.LayoutInflater
            val viewGroup = p2 as android.view.ViewGroup
            val view = parent.inflate(R.layout.item_call_translation_message2, viewGroup, false)
                ?: throw NullPointerException("rootView")
            // The root of item_call_translation_message2 must be a WelnoVelItemView.
            ItemWelnoVelMessage2Binding(view as WelnoVelItemView)
        }
    }

    /**
     * The two modes differ only in the message and button text. A finishing or destroyed activity
     * gets its save loading cancelled instead of a tip.
     */
    private fun scheduleTeardownTip(context: WelnoVelActivity) {
        if (mode == TEARDOWN_FIRST) {
            if (!context.isFinishing && !context.isDestroyed) {
                context.scheduleAutoSaveSuccessTipWhenReady(
                    messageRes = string.call_translation_bluetooth_disconnected_auto_saved_f8a21c,
                    primaryBtnTextRes = string.confirm_e83a25,
                )
            } else {
                context.cancelWelnoVelSaveLoadingOnAutoSaveTipAborted()
            }
        } else {
            if (!context.isFinishing && !context.isDestroyed) {
                context.scheduleAutoSaveSuccessTipWhenReady(
                    messageRes = string.this_content_has_been_automatically_saved_e96791,
                    primaryBtnTextRes = string.i_know_fe0337,
                )
            } else {
                context.cancelWelnoVelSaveLoadingOnAutoSaveTipAborted()
            }
        }
    }
}
