/*
 * Checks how DbPrinterMarkDownTextView turns Markdown into styled text under Robolectric. Each
 * test builds a fresh view through show, sets the text, and looks in the returned Spanned for the
 * spans attached for tables, highlighted code, TeX formulas, quotes, links, task lists,
 * strikethrough, images and HTML tags. Where a span's look matters, the test hands the span a
 * recording Canvas or a TextPaint and compares what it draws with the theme's resources. The view
 * field is shared state: show replaces it, and later checks in the same test read its text colour,
 * layout and movement method.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.core.content.ContextCompat
import app.richtext.ImageTextSpan
import com.fluid.afm.MovementMethodWrapper
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.skin.R
import io.noties.markwon.core.spans.BlockQuoteSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan
import io.noties.markwon.ext.tasklist.TaskListSpan
import io.noties.markwon.ext.latex.JLatexAsyncDrawableSpan
import io.noties.markwon.image.AsyncDrawableSpan
import markdown.tables.TableSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class DbPrinterMarkDownTextViewTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned only by show; reading it before show throws UninitializedPropertyAccessException,
     * so every test calls show first.
     */
    private lateinit var view: DbPrinterMarkDownTextView

    /** Every test's arrange step: a new view shows the answer; its text comes back with the spans. */
    private fun show(markdown: String): Spanned {
        view = DbPrinterMarkDownTextView(context)
        view.setMarkdownText(markdown)
        // The cast fails with ClassCastException if the view holds plain text; every span check
        // below reads this returned text.
        return view.text as Spanned
    }

    @Test
    fun anAnswerShowsAsMarkdownInTheThemesPrimaryTextColour() {
        show("**Hello** _markdown_ world")
        // The bold and italic markers are consumed, leaving only the words and their spaces: 5 + 1
        // + 8 + 1 + 5 = 20 characters.
        assertEquals("Hello markdown world", view.text.toString())
        // The expected colour is resolved from the resource through ContextCompat, so the check
        // follows the theme rather than a fixed number.
        assertEquals(ContextCompat.getColor(context, R.color.colortextprimary), view.currentTextColor)
    }

    @Test
    fun aTableInAnAnswerIsDrawnAsRowsByThePluginAssembly() {
        // The header row plus the two body rows make three rows; the alignment line gives no row
        // of its own.
        val text = show("Scores:\n\n| Name | Points |\n|:---|---:|\n| Ann | 3 |\n| Bo | 5 |\n\nDone")
        val rows = text.getSpans(0, text.length, TableSpan::class.java)
        assertEquals(3, rows.size)
        // The cells' words leave the flowing text: each row is one no-break space that its span draws.
        assertEquals(listOf("\u00a0", "\u00a0", "\u00a0"), rows.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // Keeping only letters, digits and colons drops the no-break spaces and newlines, so just
        // "Scores:" and "Done" remain; no cell word such as Ann or 3 may stay in the text.
        assertEquals("Scores:Done", text.toString().filter { it.isLetterOrDigit() || it == ':' })
    }

    @Test
    fun aPythonCodeBlockInAnAnswerIsHighlightedByItsGrammar() {
        val text = show("```python\nimport os\n```")
        // The fence and language tag leave the text, so the first "import" is the code's keyword.
        val start = text.indexOf("import")
        // Only a span covering exactly the six letters counts; wider spans, such as one over the
        // whole line, are filtered out.
        val keyword = text.getSpans(start, start + 6, ForegroundColorSpan::class.java)
            .filter { text.getSpanStart(it) == start && text.getSpanEnd(it) == start + 6 }
        // Exactly one colour span sits on the keyword alone, which a plain monospace block would
        // not give.
        assertEquals(1, keyword.size)
    }

    @Test
    fun aFormulaBlockInAnAnswerIsDrawnByTheTexRenderer() {
        // The $$ fences on lines of their own mark a display formula rather than inline math.
        val text = show("Area:\n\n$$\nx^2\n$$\n")
        assertEquals(1, text.getSpans(0, text.length, JLatexAsyncDrawableSpan::class.java).size)
    }

    @Test
    fun aQuoteAndALinkAreDrawnInTheColoursOfTheViewsRenderStyles() {
        val text = show("> A quote\n\nSee [the guide](https://example.com/guide)")
        // Collects the paint colour of each rectangle the quote span draws.
        val quoteColours = ArrayList<Int>()
        // A Canvas with only drawRect overridden, so the quote's margin drawing is recorded; other
        // draw calls go to Canvas unchanged.
        val canvas = object : Canvas() {
            override fun drawRect(r: Rect, paint: Paint) {
                quoteColours.add(paint.color)
            }
        }
        val quote = text.getSpans(0, text.length, BlockQuoteSpan::class.java).single()
        // The arguments give margin x 0, direction 1 (left to right), line top 0, baseline 10,
        // bottom 20, character range 0 to 1, as the first line, using the view's real layout.
        quote.drawLeadingMargin(canvas, Paint(), 0, 1, 0, 10, 20, text, 0, 1, true, view.layout)
        // One rectangle, in the border colour: the quote stripe.
        assertEquals(listOf(ContextCompat.getColor(context, R.color.colorbgcomponentborder)), quoteColours)
        val paint = TextPaint()
        // updateDrawState writes the link's style into the fresh paint, whose colour and underline
        // flag are read back below.
        text.getSpans(0, text.length, LinkSpan::class.java).single().updateDrawState(paint)
        // The theme's link style: its blue, not underlined.
        assertEquals(0xFF1296DB.toInt(), paint.color)
        assertFalse(paint.isUnderlineText)
    }

    @Test
    fun aTaskListShowsEachItemsBoxTickedOrNotInTheThemesLinkColour() {
        val text = show("- [x] Pay the fee\n- [ ] Book the room")
        // Both the bullet and the [x] or [ ] markers leave the text; trim drops surrounding
        // whitespace, so only the two item texts joined by a newline must match.
        assertEquals("Pay the fee\nBook the room", text.toString().trim())
        // Sorted by start so the ticked item comes first, as in the source.
        val boxes = text.getSpans(0, text.length, TaskListSpan::class.java).sortedBy { text.getSpanStart(it) }
        // isDone is true for [x] and false for [ ].
        assertEquals(listOf(true, false), boxes.map { it.isDone })
        val drawn = ArrayList<Pair<Paint.Style, Int>>()
        val canvas = object : Canvas() {
            // Records style and colour of every rounded rectangle, the shape each box is drawn
            // with.
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
                drawn.add(paint.style to paint.color)
            }
        }
        for (box in boxes) {
            // Each box draws over its own span's range; the line here is 40 high.
            box.drawLeadingMargin(canvas, Paint(), 0, 1, 0, 10, 40, text, text.getSpanStart(box), text.getSpanEnd(box), true, view.layout)
        }
        // The expected colour is the theme's textColorLink attribute; 0 is only the fallback if
        // the attribute is missing.
        val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorLink))
        val link = attrs.getColor(0, 0)
        // The TypedArray is returned once its single value is read.
        attrs.recycle()
        // A ticked box is filled, an open one outlined.
        assertEquals(listOf(Paint.Style.FILL_AND_STROKE to link, Paint.Style.STROKE to link), drawn)
    }

    @Test
    fun struckOutTextInAnAnswerIsDrawnStruckOut() {
        val text = show("Meet at ~~ten~~ eleven")
        // The tildes are consumed and the words stay.
        assertEquals("Meet at ten eleven", text.toString())
        val struck = text.getSpans(0, text.length, StrikethroughSpan::class.java).single()
        // "Meet at " is 8 characters, so "ten" runs from 8 to 11.
        assertEquals(listOf(8, 11), listOf(text.getSpanStart(struck), text.getSpanEnd(struck)))
    }

    @Test
    fun aBoldMathVariableShowsAsBoldItalicTextAndLinksMoveThroughTheWrappedMovementMethod() {
        // The escaped dollar signs keep Kotlin from templating, so the Markdown reads $\bm{v}$ as
        // inline math.
        val text = show("Let \$\\bm{v}\$ be [a vector](https://example.com/v)")
        assertEquals("Let v be a vector", text.toString())
        // "Let " is 4 characters, so v sits at 4 to 5; both spans must cover just that letter.
        val strong = text.getSpans(4, 5, StrongEmphasisSpan::class.java).single()
        val emphasis = text.getSpans(4, 5, EmphasisSpan::class.java).single()
        assertEquals(listOf(4, 5, 4, 5), listOf(text.getSpanStart(strong), text.getSpanEnd(strong), text.getSpanStart(emphasis), text.getSpanEnd(emphasis)))
        // Link taps are handled through the wrapped movement method set on the view.
        assertTrue(view.movementMethod is MovementMethodWrapper)
    }

    @Test
    fun anImageInAnAnswerLoadsFromTheAppsFilesThroughTheImageStep() {
        // A real 4 by 2 PNG in the app's cache directory gives the image step a file it can
        // decode.
        val file = File(context.cacheDir, "chart.png")
        ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", file)

        // The file scheme with the absolute path points the image at that file.
        val text = show("A chart:\n\n![chart](file://${file.absolutePath})")
        val image = text.getSpans(0, text.length, AsyncDrawableSpan::class.java).single().drawable
        // The drawable loads asynchronously, so its result is read only once hasResult is true.
        waitFor { image.hasResult() }
        // Width 4 matches the written image, so the result was decoded from that file.
        assertEquals(4, (image.result as BitmapDrawable).bitmap.width)
    }

    @Test
    fun markedTextAndAnIconTagInAnAnswerAreStyledByTheHtmlStep() {
        val text = show("Call <mark>before noon</mark> <icon src=\"https://example.com/phone.png\"></icon>")
        val start = text.indexOf("before noon")
        // "before noon" is 11 characters; the background span must cover exactly them.
        val mark = text.getSpans(start, start + 11, BackgroundColorSpan::class.java).single()
        assertEquals(listOf(0xFFFFF2B3.toInt(), start, start + 11), listOf(mark.backgroundColor, text.getSpanStart(mark), text.getSpanEnd(mark)))
        // The empty icon tag carries its icon on a no-break space.
        val icon = text.getSpans(0, text.length, ImageTextSpan::class.java).single()
        // The icon span's text carries the tag's src value.
        assertEquals("https://example.com/phone.png", icon.text)
        assertEquals("\u00a0", text.subSequence(text.getSpanStart(icon), text.getSpanEnd(icon)).toString())
    }
}
