package app.words.personal

import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import app.chat.ui.EditorActionHandler
import app.drawable.DrawableBuilder
import app.extensions.string
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbEditText
import com.galtavo.transaient.ui.words.WordEditDialog
import com.zenderex.atmosphere.skin.R

class WordEditTextStyle(private val dialog: WordEditDialog) : (DbEditText) -> Unit {
    override fun invoke(tv: DbEditText) {
        // The field is stored on the dialog first, so the dialog holds this exact view.
        dialog.editText = tv
        // The height is fixed at 136 pt whatever the text length, and text starts at the top left.
        tv.setLinearLayoutParams(-1, AdaptScreenUtils.pt2Px(136f), WordLayoutInitializer.getLinearSideMargins())
        tv.gravity = Gravity.TOP or Gravity.START
        tv.hint = com.galtavo.string.R.string.personal_words_hint.string
        tv.setHintTextColor(getColor(R.color.colortextquaternary, tv.context))
        // An existing word is edited as is; otherwise prefill with the given text, if any
        val wordBean = dialog.wordBean
        if (wordBean != null) {
            tv.setText(wordBean.word)
        } else {
            val wordText = dialog.wordText
            // TextUtils.isEmpty is true for both null and empty text, and then nothing is set so
            // the hint shows.
            if (!TextUtils.isEmpty(wordText)) {
                tv.setText(wordText)
            }
        }
        tv.setTextAppearance(com.talrefen.base.R.style.subtitle_large)
        tv.setPadding(AdaptScreenUtils.pt2Px(13f), AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(13f), AdaptScreenUtils.pt2Px(16f))
        tv.background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
            // The border width is a plain 1 and is not passed through pt2Px, unlike the corner
            // radius.
            borderWidth = 1f
            solidColor = getColor(R.color.colorbgsurface, tv.context)
            borderSolidColor = getColor(R.color.colorbgcomponentborder, tv.context)
        }.build()
        tv.imeOptions = EditorInfo.IME_ACTION_DONE
        // The keyboard shows a Done key, and that action goes to EditorActionHandler with code 4.
        tv.setOnEditorActionListener(EditorActionHandler(dialog, 4))
    }
}
