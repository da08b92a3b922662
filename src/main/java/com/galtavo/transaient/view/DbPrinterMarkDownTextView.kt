package com.galtavo.transaient.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.b0_2
import app.insets.ResourceDisplayKt.getColor
import app.markdown.host.PluginHost
import markdown.MarkdownTheme
import com.blankj.utilcode.util.AdaptScreenUtils
import com.fluid.afm.markdown.widget.PrinterMarkDownTextView
import com.zenderex.atmosphere.skin.R
import markdown.j_2
import kotlin.math.max

open class DbPrinterMarkDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PrinterMarkDownTextView(context, attrs, defStyleAttr) {
    init {
        val theme = MarkdownTheme.createDefault()
        theme.quoteStyle.align = getColor(R.color.colorbgcomponentborder, null)
        // Keeps the quote width at 0 or more.
        theme.quoteStyle.width = max(0, AdaptScreenUtils.pt2Px(0.5f))
        theme.textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[0].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[1].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[2].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[3].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[4].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[5].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.listItemStyle.span.c = getColor(R.color.colortextprimary, null)
        val host = PluginHost(this, 17)
        // The host is kept on the view.
        b = host
        val viewContext = getContext()
        val builder = b0_2(0)
        builder.d = ArrayList<Any>()
        builder.c = this
        builder.e = theme
        // Set only while still null, so the first view fills it. The application context avoids a
        // static reference to this view's context.
        if (j_2.d == null) {
            j_2.d = viewContext.applicationContext.applicationContext
        }
        builder.x(builder.e as MarkdownTheme)
        this.a = builder
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Drops any minimum height from attributes or styles before each measure, so height
        // follows content.
        minHeight = 0
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setMarkdownText(markdown: String) {
        // A failing markdown string doesn't reach the caller. The exception is only printed.
        try {
            super.setMarkdownText(markdown)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

