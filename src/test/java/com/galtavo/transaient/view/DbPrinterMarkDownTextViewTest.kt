package com.galtavo.transaient.view

import android.content.Context
import android.text.Spanned
import androidx.core.content.ContextCompat
import com.zenderex.atmosphere.skin.R
import markdown.tables.TableSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DbPrinterMarkDownTextViewTest {

    @Test
    fun anAnswerShowsAsMarkdownInTheThemesPrimaryTextColour() {
        val context = RuntimeEnvironment.getApplication() as Context
        val view = DbPrinterMarkDownTextView(context)

        view.setMarkdownText("**Hello** _markdown_ world")

        assertEquals("Hello markdown world", view.text.toString())
        assertEquals(ContextCompat.getColor(context, R.color.colortextprimary), view.currentTextColor)
    }

    @Test
    fun aTableInAnAnswerIsDrawnAsRowsByThePluginAssembly() {
        val view = DbPrinterMarkDownTextView(RuntimeEnvironment.getApplication())

        view.setMarkdownText("Scores:\n\n| Name | Points |\n|:---|---:|\n| Ann | 3 |\n| Bo | 5 |\n\nDone")

        val text = view.text as Spanned
        val rows = text.getSpans(0, text.length, TableSpan::class.java)
        assertEquals(3, rows.size)
        // The cells' words leave the flowing text: each row is one character that its span draws,
        // and a spacer line follows the table.
        assertEquals("Scores:\n\n\u00a0\n\u00a0\n\u00a0\n\n\u00a0\nDone", text.toString())
        assertEquals(1, rows.map { text.getSpanEnd(it) - text.getSpanStart(it) }.distinct().single())
    }
}
