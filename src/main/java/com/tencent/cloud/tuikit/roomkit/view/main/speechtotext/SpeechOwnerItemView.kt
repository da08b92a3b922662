/*
 * A horizontal row that shows one speech-to-text entry using the tuiroomkit_layout_owner_item
 * layout. setData puts the original text on top and, when asked, shows a translation line and
 * divider below it.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.speechtotext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.insets.hideView
import app.insets.showView
import com.tencent.cloud.tuikit.roomkit.R
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitLayoutOwnerItemBinding
import com.tencent.cloud.tuikit.roomkit.state.ASRState

class SpeechOwnerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }

    /**
     * Initializers run in the order they are declared, so the orientation is set before this
     * layout is inflated into the view.
     */
    private val binding = TuiroomkitLayoutOwnerItemBinding.bind(
        View.inflate(
            context,
            R.layout.tuiroomkit_layout_owner_item,
            this
        )
    )

    fun setData(data: ASRState.SpeechToText, showTranslation: Boolean) {
        binding.topTv.text = data.text
        // If translationText is null, the original text is shown in both lines.
        binding.bottomTv.text = data.translationText ?: data.text
        // When showTranslation is false, both the lower text and the divider are hidden together.
        if (showTranslation) {
            binding.bottomTv.showView()
            binding.line.showView()
        } else {
            binding.bottomTv.hideView()
            binding.line.hideView()
        }
    }
}
