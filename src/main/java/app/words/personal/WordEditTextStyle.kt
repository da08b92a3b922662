/*
 * Sets up the multi-line word input of a WordEditDialog and stores it on the dialog as editText.
 * The text comes from the dialog's wordBean when one is set, and from its wordText otherwise. The
 * field then gets a fixed 136 pt height, top-start text, a bordered surface background and a Done
 * key that closes the keyboard.
 */
package app.words.personal

import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.KeyboardUtils
import app.drawable.DrawableBuilder
import app.reflect.str
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbEditText
import com.galtavo.transaient.ui.words.WordEditDialog
import com.zenderex.atmosphere.skin.R

class WordEditTextStyle(private val dialog: WordEditDialog) : (DbEditText) -> Unit {
    override fun invoke(tv: DbEditText) {
        dialog.editText = tv
        tv.setLinearLayoutParams(-1, AdaptScreenUtils.pt2Px(136f), WordLayoutInitializer.linearSideMargins)
        // With a fixed height, TOP or START keeps the first line at the top-left instead of
        // centring it vertically.
        tv.gravity = Gravity.TOP or Gravity.START
        tv.hint = com.galtavo.string.R.string.personal_words_hint.str
        tv.setHintTextColor(getColor(R.color.colortextquaternary, tv.context))
        // An existing word is edited as is; otherwise prefill with the given text, if any
        val wordBean = dialog.wordBean
        if (wordBean != null) {
            tv.setText(wordBean.word)
        } else {
            val wordText = dialog.wordText
            // TextUtils.isEmpty is true for both null and empty text, so in either case the field
            // stays blank and the hint shows.
            if (!TextUtils.isEmpty(wordText)) {
                tv.setText(wordText)
            }
        }
        // The single-argument setTextAppearance needs API level 23 or higher.
        tv.setTextAppearance(com.talrefen.base.R.style.subtitle_large)
        tv.setPadding(AdaptScreenUtils.pt2Px(13f), AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(13f), AdaptScreenUtils.pt2Px(16f))
        tv.background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
            borderWidth = 1f
            solidColor = getColor(R.color.colorbgsurface, tv.context)
            borderSolidColor = getColor(R.color.colorbgcomponentborder, tv.context)
        }.build()
        tv.imeOptions = EditorInfo.IME_ACTION_DONE
        // The keyboard shows a Done key. Done, or Enter (action 0), only hides the keyboard; the
        // text is read by the buttons.
        tv.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 0 || actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInput(tv)
                // Returning true consumes the action; any other action returns false and gets the
                // default handling.
                true
            } else {
                false
            }
        }
    }
}
