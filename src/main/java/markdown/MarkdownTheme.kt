/*
 * Holds one style object per markdown element and builds a configured default set. createDefault
 * first gives every lateinit field a plain instance, then replaces most of them with instances
 * sized through d_2.styleSizePx, usually clamped to zero or more with Math.max. Heading styles
 * begin as the shared FontScale.SCALES array, and setHeadingStyle swaps in a private copy before
 * its first write. A theme made with the bare constructor throws on any field read until that
 * field is assigned.
 */
package markdown

import android.graphics.Typeface
import androidx.constraintlayout.widget.l_2
import androidx.mediarouter.media.s1_2
import com.bumptech.glide.d_2
import com.fluid.afm.styles.CodeStyle
import com.fluid.afm.styles.TableStyle
import java.util.concurrent.ConcurrentHashMap
import metrics.ScreenMetrics

/** Container for the rendering styles. */
class MarkdownTheme {
    lateinit var textStyle: LineSpacing
    lateinit var quoteStyle: TextLayout
    lateinit var listStyle: Margin
    lateinit var tableStyle: TableStyle
    /** Heading styles, one per level. */
    lateinit var headingStyles: Array<FontScale>
    lateinit var imageCache: ConcurrentHashMap<Any, Any>
    lateinit var thematicBreakStyle: Padding
    lateinit var linkCache: ConcurrentHashMap<Any, Any>
    lateinit var listItemStyle: TextStyle
    lateinit var bulletStyle: l_2
    lateinit var inlineCodeStyle: BoxStyle
    lateinit var codeStyle: CodeStyle
    lateinit var dividerStyle: divider.ExPageConstants

    /** Replaces the heading style at [level]; out-of-range levels are ignored. */
    fun setHeadingStyle(level: Int, style: FontScale) {
        // The bound is checked against the current array, which before the first write is
        // FontScale.SCALES. Negative or too-large levels return without any change.
        if (level >= 0 && level < headingStyles.size) {
            // This is an identity check, so only the shared SCALES instance is copied; any other
            // array is written in place. The copy holds six FontScale.DEFAULT entries, not the
            // SCALES values, so levels never set afterwards fall back to DEFAULT.
            if (headingStyles === FontScale.SCALES) {
                // Avoid mutating the shared default array.
                headingStyles = Array(6) { FontScale.DEFAULT }
            }
            headingStyles[level] = style
        }
    }

    companion object {
        /** Builds the default theme. */
        fun createDefault(): MarkdownTheme {
            // This first pass leaves no lateinit field unset; most of these objects are replaced
            // by the configured ones below.
            val theme = MarkdownTheme()
            theme.textStyle = LineSpacing()
            theme.quoteStyle = TextLayout()
            val listStyle = Margin()
            listStyle.enabled = true
            theme.listStyle = listStyle
            theme.tableStyle = TableStyle.r()
            theme.headingStyles = FontScale.SCALES
            theme.imageCache = ConcurrentHashMap()
            theme.thematicBreakStyle = Padding.createDefault()
            theme.linkCache = ConcurrentHashMap()
            theme.listItemStyle = TextStyle()
            theme.listItemStyle.start = -1
            theme.bulletStyle = l_2()
            theme.inlineCodeStyle = BoxStyle()
            theme.codeStyle = CodeStyle.g()

            // Within the apply block, size is assigned twice and the second assignment wins, so
            // size ends as max(0, spacingText); a result of -2 gives 0.
            val spacingText = d_2.styleSizePx("6rpx")
            theme.dividerStyle = divider.ExPageConstants().apply {
                size = ScreenMetrics.dpToPx(AppContextHolder.context, 6f)
                color = 0x7A1677FF
                size = Math.max(0, spacingText)
            }

            theme.textStyle = LineSpacing().apply {
                // Clamping to 0f keeps a negative size result from reaching the style; -3 becomes
                // 0f.
                multiplier = Math.max(0f, d_2.styleSizePx("30rpx").toFloat())
                align = 0xFF333333.toInt()
                lineHeight = Math.max(0, d_2.styleSizePx("48rpx"))
                setMaxLines(d_2.styleSizePx("10px"))
            }

            theme.quoteStyle = TextLayout().apply {
                width = d_2.styleSizePx("0.5px")
                align = 0xFFE2E5F3.toInt()
                spacing.setMaxLines(d_2.styleSizePx("16px"))
                maxLines = d_2.styleSizePx("6px")
            }

            theme.listStyle = Margin().apply {
                enabled = false
                size = 0xFF1296DB.toInt()
            }

            theme.thematicBreakStyle = Padding.createDefault().apply {
                left = Math.max(0, d_2.styleSizePx("1px"))
                applied = true
                top = Math.max(0, d_2.styleSizePx("5px"))
            }

            theme.listItemStyle = TextStyle().apply {
                // start is assigned twice, and the final value is max(0, the "8px" result).
                start = -1
                end = Math.max(0, d_2.styleSizePx("1px"))
                start = Math.max(0, d_2.styleSizePx("8px"))
                span = s1_2(1).apply {
                    color = 0xFF13113E.toInt()
                    a = 0x00000000
                    val expandX = d_2.styleSizePx("5px")
                    // A negative result leaves b at whatever s1_2 set, rather than writing a
                    // clamped 0.
                    if (expandX >= 0) {
                        b = expandX
                    }
                }
            }

            theme.bulletStyle = l_2().apply {
                b = 0xFF999999.toInt()
                a = 0x141F3B63
                c = true
                e = Math.max(0f, d_2.styleSizePx("32rpx").toFloat())
                d = Math.max(0f, d_2.styleSizePx("20rpx").toFloat())
            }

            theme.inlineCodeStyle = BoxStyle().apply {
                margin = 0xFFEEEEEE.toInt()
                border.align = 0xFF999999.toInt()
                padding = Math.max(0, d_2.styleSizePx("4px"))
                maxHeight = Math.max(0, d_2.styleSizePx("2px"))
                minHeight = Math.max(0, d_2.styleSizePx("40rpx"))
            }

            val tableTextSize = d_2.styleSizePx("30rpx")
            theme.tableStyle = TableStyle.r().apply {
                m = Math.max(0, d_2.styleSizePx("24rpx"))
                n = 0xFF333333.toInt()
                c.c = 0xFF999999.toInt()
                c.a = 0xFFEDEFF3.toInt()
                c.b = Math.max(0f, tableTextSize.toFloat())
                d.a = 0xFFF6F7F9.toInt()
                d.b = Math.max(0f, d_2.styleSizePx("26rpx").toFloat())
                o = Math.max(0, d_2.styleSizePx("24rpx"))
                e.a = 0xFFFFFFFF.toInt()
                f = Math.max(0, d_2.styleSizePx("6px"))
                e.b = Math.max(0f, d_2.styleSizePx("26rpx").toFloat())
                j = true
                k = 0xFFDEDEDE.toInt()
                // A width of exactly 1 is raised to 2, so l ends as 0 or at least 2; 1 becomes 2,
                // 0 stays 0, and 3 stays 3.
                l = Math.max(0, d_2.styleSizePx("1rpx"))
                if (l == 1) {
                    l = 2
                }
            }

            theme.codeStyle = CodeStyle.g().apply {
                a = 0xFF2980B9.toInt()
                b = Math.max(0, d_2.styleSizePx("30rpx"))
                c = 0x1E1F3B63
                d = Math.max(0, d_2.styleSizePx("8rpx"))
                f = Math.max(0, d_2.styleSizePx("4rpx"))
                e = Math.max(0, d_2.styleSizePx("3rpx"))
                g = 0xFF333333.toInt()
                h = Math.max(0, d_2.styleSizePx("26rpx"))
                k = 0xFF999999.toInt()
                m = Math.max(0, d_2.styleSizePx("26rpx"))
                n = 0xFFDEDEDE.toInt()
                o = Math.max(0, d_2.styleSizePx("1rpx"))
                // This uses the same rule as the table width: o of 1 becomes 2, while 0 and values
                // of 2 or more are kept.
                if (o == 1) {
                    o = 2
                }
                p = true
                q = true
                r = Typeface.MONOSPACE
            }

            val dividerThickness = d_2.styleSizePx("12rpx")
            // This replaces the divider style built above, so the final size is max(0,
            // dividerThickness); the earlier spacingText value no longer applies.
            theme.dividerStyle = divider.ExPageConstants().apply {
                size = ScreenMetrics.dpToPx(AppContextHolder.context, 6f)
                color = 0x7A1677FF
                size = Math.max(0, dividerThickness)
            }

            // The first call copies the shared SCALES array into a theme-owned one, and later
            // calls write into that copy. Levels 0 to 2 scale by 1.3, 1.2 and 1.1, and levels 3 to
            // 5 by 1.0, each with the same spacing and scale index.
            theme.setHeadingStyle(0, FontScale(1.3f).apply {
                spacing.setMaxLines(d_2.styleSizePx("10px"))
                setScaleIndex(d_2.styleSizePx("4px"))
            })
            theme.setHeadingStyle(1, FontScale(1.2f).apply {
                spacing.setMaxLines(d_2.styleSizePx("10px"))
                setScaleIndex(d_2.styleSizePx("4px"))
            })
            theme.setHeadingStyle(2, FontScale(1.1f).apply {
                spacing.setMaxLines(d_2.styleSizePx("10px"))
                setScaleIndex(d_2.styleSizePx("4px"))
            })
            theme.setHeadingStyle(3, FontScale(1.0f).apply {
                spacing.setMaxLines(d_2.styleSizePx("10px"))
                setScaleIndex(d_2.styleSizePx("4px"))
            })
            theme.setHeadingStyle(4, FontScale(1.0f).apply {
                spacing.setMaxLines(d_2.styleSizePx("10px"))
                setScaleIndex(d_2.styleSizePx("4px"))
            })
            theme.setHeadingStyle(5, FontScale(1.0f).apply {
                spacing.setMaxLines(d_2.styleSizePx("10px"))
                setScaleIndex(d_2.styleSizePx("4px"))
            })

            // By this point every lateinit field holds a value, so the caller can read any style
            // without an initialization error.
            return theme
        }
    }
}
