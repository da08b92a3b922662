package com.galtavo.transaient.view

import android.content.Context
import androidx.core.content.ContextCompat
import com.zenderex.atmosphere.skin.R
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
}
