/*
 * A text view that takes no focus, so it never brings up input. Long presses go to
 * ClipboardLongClickListener.
 */
package com.galtavo.transaient.ui.login.view

import android.content.Context
import android.util.AttributeSet
import app.input.ClipboardLongClickListener
import com.galtavo.transaient.ui.view.DbTextView

class PasteSupportDbView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbTextView(context, attrs) {
    init {
        isFocusable = false
        isFocusableInTouchMode = false
        // Long clicks stay enabled even though focus is off, so the listener below still fires.
        isLongClickable = true
        setOnLongClickListener(ClipboardLongClickListener(this, 0))
    }
}
