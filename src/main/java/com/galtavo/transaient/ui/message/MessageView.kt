/*
 * A shadowed card that inflates its message layout into itself, starts hidden, and takes itself
 * out of its parent when its close button is tapped.
 */
package com.galtavo.transaient.ui.message

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.shadow.ShadowLayout

class MessageView constructor(
    context: Context,
    attrs: AttributeSet?,
) : ShadowLayout(context, attrs)  {
    companion object {
        const val defaultFlag = 0
    }
    init {
        rect = true
        setShadowFocused(true)
        val b = View.inflate(context, R.layout.layout_message_view, this)
        // The inflated layout must contain the close view; otherwise construction fails with a
        // NullPointerException that names the missing resource ID.
        val close = ViewBindings.findChildViewById<DbImageView>(b, R.id.close)
            ?: throw NullPointerException("Missing required view with ID: ".plus(b.resources.getResourceName(R.id.close)))
        // Closing removes the view from its parent.
        close.setThrottledClickListener(200L) { (parent as? ViewGroup)?.removeView(this) }
        // The card is hidden at creation, so whoever adds it has to make it visible.
        hideView(this)
    }
}
