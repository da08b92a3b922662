/*
 * A test screen with three throttled buttons that pass index 0, 1 or 2 to TestNoteClickListener,
 * laid out vertically below 100 pt of top padding. randomChineseText builds a string from 100
 * random two-byte sequences, decoding each one as GBK and joining the pieces with
 * StringHelper.joinPair.
 */
package com.galtavo.transaient.ui.test

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import app.debug.logcat.TestNoteClickListener
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.base.BaseActivity
import java.nio.charset.Charset
import java.util.Random
import kotlin.math.abs
import unnamed.StringHelper

class TestDataActivity : BaseActivity() {
    companion object {
        const val defaultIndex = 0
    }

    @JvmField
    val random = Random()

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        val globalMenu = LinearLayout(this)
        globalMenu.orientation = 1
        // pt2Px turns the 100 pt top padding into pixels for the current screen.
        globalMenu.setPadding(0, AdaptScreenUtils.pt2Px(100f), 0, 0)
        val verticalAnchor = Button(globalMenu.context)
        verticalAnchor.text = "增加对话翻译的数据"
        // defaultIndex is 0, which sits alongside the explicit 1 and 2 used by the other buttons.
        val warningSafeListener = TestNoteClickListener(this, defaultIndex)
        verticalAnchor.setThrottledClickListener(200L, warningSafeListener)
        globalMenu.addView(verticalAnchor)
        val verticalAnchor1 = Button(globalMenu.context)
        verticalAnchor1.text = "增加录音转写数据"
        val warningSafeListener1 = TestNoteClickListener(this, 1)
        verticalAnchor1.setThrottledClickListener(200L, warningSafeListener1)
        globalMenu.addView(verticalAnchor1)

        val verticalAnchor2 = Button(globalMenu.context)
        verticalAnchor2.text = "增加同声传译数据"
        val warningSafeListener2 = TestNoteClickListener(this, 2)
        verticalAnchor2.setThrottledClickListener(200L, warningSafeListener2)
        globalMenu.addView(verticalAnchor2)
        setContentView(globalMenu)
    }

    fun randomChineseText(): String {
        var result = ""
        // 100 rounds, each adding one decoded piece to result.
        for (i in 0..99) {

            // Only the entry at index 3, GBK, is used below.
            val charsets = arrayOf("GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP")
            // Two-byte GBK code taken from the common hanzi block
            val bytes = byteArrayOf((abs(random.nextInt(39)) + 176).toByte(), (abs(random.nextInt(93)) + 161).toByte())
            // nextInt(39) yields 0 to 38, so the first byte is 176 to 214; nextInt(93) yields 0 to
            // 92, so the second byte is 161 to 253; abs leaves these non-negative values
            // unchanged.
            var current: String
            val gBK = charsets[3]
            try {
                val forName = Charset.forName(gBK)

                current = String(bytes, forName)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the charset lookup or decoding throws, this round adds an empty piece and the
                // loop continues.
                current = ""
            }

            result = StringHelper.joinPair(result, current)
        }
        return result
    }


}
