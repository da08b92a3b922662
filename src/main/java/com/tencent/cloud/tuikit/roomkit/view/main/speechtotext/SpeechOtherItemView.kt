/*
 * A horizontal row that shows one speech-to-text entry using the tuiroomkit_layout_other_item
 * layout. setData puts the original text on top and, when showTranslation is true, shows the lower
 * text and its divider line.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.speechtotext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.insets.hideView
import app.insets.showView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.tencent.cloud.tuikit.roomkit.R
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitLayoutOwnerItemBinding
import com.tencent.cloud.tuikit.roomkit.state.ASRState

class SpeechOtherItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbLinerLayout(context, attrs) {
    /**
     * The binding class named for the owner item is bound to the other-item layout, so this relies
     * on that layout having the same view ids.
     */
    private val binding = TuiroomkitLayoutOwnerItemBinding.bind(View.inflate(context, R.layout.tuiroomkit_layout_other_item, this))

    init {
        orientation = HORIZONTAL
    }

    fun setData(data: ASRState.SpeechToText, showTranslation: Boolean) {
        binding.topTv.text = data.text
        // When there is no translation, the lower line repeats the original text.
        binding.bottomTv.text = data.translationText ?: data.text
        if (showTranslation) {
            binding.bottomTv.showView()
            binding.line.showView()
        } else {
            binding.bottomTv.hideView()
            binding.line.hideView()
        }
    }
}
