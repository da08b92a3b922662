/*
 * Styles a toolbar title view. It sets the chat-history string, its text size and the primary text
 * color, then makes the view fill its FrameLayout parent.
 */
package app.loadsir

import android.view.Gravity
import android.view.ViewGroup
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal class ChatHistoryTextInit : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        textView.setText(getStringRes(com.galtavo.string.R.string.ai_chat_history))
        textView.setTextSizePtRes(18)
        textView.setTextColor(getColor(R.color.colortextprimary, null))
        textView.setFrameLayoutParams(
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.MATCH_PARENT,
            init = CenterGravityInit.instance
        )
        // The view fills its parent, so layout gravity has little effect, and this text gravity is
        // what centers the title.
        textView.gravity = Gravity.CENTER
    }

    companion object {
        val instance = ChatHistoryTextInit()
    }
}
