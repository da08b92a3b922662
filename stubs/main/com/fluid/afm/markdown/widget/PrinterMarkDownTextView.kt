package com.fluid.afm.markdown.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.MarkdownRendererSetup
import io.noties.markwon.Markwon

/**
 * Stand-in for FluidMarkdown's PrinterMarkDownTextView (com.fluid.afm), which no registry serves: a
 * text view that shows markdown, rendered by Markwon (served), in one go rather than printed out: by the
 * renderer that its set-up (`a`) has built, else by a plain Markwon.
 */
open class PrinterMarkDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val markwon: Markwon by lazy { Markwon.create(context) }

    /** The renderer's set-up that a subclass builds for this view, and the host it works for. */
    @JvmField
    var a: Any? = null

    @JvmField
    var b: Any? = null

    open fun setMarkdownText(markdown: String) {
        ((a as? MarkdownRendererSetup)?.renderer as? Markwon ?: markwon).setMarkdown(this, markdown)
    }
}
