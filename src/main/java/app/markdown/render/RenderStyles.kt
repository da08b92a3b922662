/*
 * Holds a MarkdownTheme's style objects for the renderers and applies link styling to Markwon's
 * theme builder and to paints. The constructor keeps the config's TextView and fills the styles
 * through applyConfig, which is public and can be called again to switch themes. Link colour and
 * underline both come from tableHolder, which applyConfig sets from the theme's listStyle, as it
 * does listStyle itself.
 */
package app.markdown.render

import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.l_2
import app.markdown.config.RenderConfig
import metrics.ScreenMetrics
import com.fluid.afm.styles.CodeStyle
import com.fluid.afm.styles.TableStyle
import divider.ExPageConstants
import io.noties.markwon.core.MarkwonTheme
import java.util.concurrent.ConcurrentHashMap
import markdown.AppContextHolder
import markdown.BoxStyle
import markdown.FontScale
import markdown.LineSpacing
import markdown.Margin
import markdown.MarkdownTheme
import markdown.Padding
import markdown.TextLayout

class RenderStyles {
	lateinit var textStyle: LineSpacing
	lateinit var tableStyle: TableStyle
	lateinit var listStyle: Margin
	/**
	 * Its size serves as the link colour, with 0 meaning no colour set, and enabled as the
	 * underline flag.
	 */
	lateinit var tableHolder: Margin
	/**
	 * Heading styles, read in NodeRenderer at index heading level minus one.
	 */
	lateinit var inlineHandlers: Array<FontScale>
	lateinit var codeStyleHolder: BoxStyle
	lateinit var cache: ConcurrentHashMap<Any, Any>
	lateinit var lookup: ConcurrentHashMap<Any, Any>
	lateinit var quoteStyle: TextLayout
	lateinit var layout: l_2
	lateinit var codeStyle: CodeStyle
	lateinit var fontHolder: ExPageConstants
    lateinit var padding: Padding
	val view: TextView

	companion object {
        @JvmField
        val DEFAULT_SIZE: Int = ScreenMetrics.dpToPx(AppContextHolder.context, 40F)

		private const val DECORATION_NONE = "none"
		private const val DECORATION_LINE_THROUGH = "line-through"
		private const val DECORATION_UNDERLINE = "underline"
	}

	constructor(pool: RenderConfig) {
		view = pool.textView
		// pool.theme must be a MarkdownTheme, or the cast throws.
		applyConfig(pool.theme as MarkdownTheme)
	}

	fun applyConfig(config: MarkdownTheme) {
        textStyle = config.textStyle
        listStyle = config.listStyle
        // tableHolder and listStyle receive the same object from config.listStyle.
        tableHolder = config.listStyle
        tableStyle = config.tableStyle
        inlineHandlers = config.headingStyles
		cache = config.imageCache
        codeStyleHolder = config.inlineCodeStyle
        lookup = config.linkCache
        padding = config.thematicBreakStyle
        layout = config.bulletStyle
        quoteStyle = config.quoteStyle
	    codeStyle = config.codeStyle
		fontHolder = config.dividerStyle
	}

	/** Hands the quote's colour and width and the link's colour and underline to Markwon's theme. */
	fun applyTheme(builder: MarkwonTheme.Builder) {
		builder.blockQuoteColor(quoteStyle.align).blockQuoteWidth(quoteStyle.width)
		builder.linkColor(tableHolder.size).isLinkUnderlined(tableHolder.enabled)
	}

	/**
	 * Underline follows tableHolder.enabled; a non-zero tableHolder.size sets the colour, else a
	 * TextPaint takes its own linkColor and a plain Paint keeps its colour.
	 */
	fun applyLinkPaint(paint: Paint) {
		paint.isUnderlineText = tableHolder.enabled
		if (tableHolder.size != 0) {
			paint.color = tableHolder.size
		} else if (paint is TextPaint) {
			paint.color = paint.linkColor
		}
	}

	/**
	 * Colour order: an explicit non-zero color, then a non-zero tableHolder.size, then the paint's
	 * linkColor; e.g. color 0 with size 0xFF0000FF takes the size.
	 */
	fun applyTextPaint(paint: TextPaint, color: Int, isBold: Boolean, deco: String?) {
		paint.isUnderlineText = tableHolder.enabled
		when {
			color != 0 -> {
				paint.color = color
			}
			tableHolder.size != 0 -> {
				paint.color = tableHolder.size
			}
			else -> {
				paint.color = paint.linkColor
			}
		}

		// Bold is only ever switched on here; a paint that is already fake-bold stays bold when
		// isBold is false.
		if (isBold) {
			paint.isFakeBoldText = true
		}

		when {
			// deco overrides the underline set at the top: "none" removes it, "line-through" swaps
			// it for strikethrough, "underline" forces it, and null or any other value keeps
			// tableHolder.enabled. Strikethrough is never cleared here, so a reused paint keeps
			// it.
			TextUtils.equals(DECORATION_NONE, deco) -> {
				paint.isUnderlineText = false
			}
			TextUtils.equals(DECORATION_LINE_THROUGH, deco) -> {
				paint.isUnderlineText = false
				paint.isStrikeThruText = true
			}
			TextUtils.equals(DECORATION_UNDERLINE, deco) -> {
				paint.isUnderlineText = true
			}
			else -> {
				paint.isUnderlineText = tableHolder.enabled
			}
		}
	}
}
