/*
 * Shows one conference-history row, inflating its layout into itself and filling the icon and five
 * text fields from an RtcConferenceInfo.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.history

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.galtavo.entity.trtc.RtcConferenceInfo
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.tencent.cloud.tuikit.roomkit.R
import com.tencent.cloud.tuikit.roomkit.common.utils.ImageLoader
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitLayoutConferenceItemBinding

class ConferenceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbConstraintLayout(context, attrs) {
    /**
     * View.inflate with this as root attaches the layout's views to this view, and the binding is
     * bound to what it returns.
     */
    private val binding: TuiroomkitLayoutConferenceItemBinding =
        TuiroomkitLayoutConferenceItemBinding.bind(
            View.inflate(
                context,
                R.layout.tuiroomkit_layout_conference_item,
                this
            )
        )

    /**
     * Every field is overwritten on each call, so a reused view keeps no text from its previous
     * item. Null values become empty text, and the conference drawable is passed to ImageLoader as
     * the default image.
     */
    fun setData(data: RtcConferenceInfo) {
        ImageLoader.loadImage(
            context,
            binding.icon,
            data.icon,
            R.drawable.tuiroomkit_icon_conference,
        )
        binding.topTv.text = data.title ?: ""
        binding.centerTv.text = data.createRoomTime ?: ""
        binding.centerTvRight.text = data.aitranscriptionTime ?: ""
        binding.bottomTvLeft.text = data.targetLanguageCn ?: ""
        binding.bottomTvRight.text = data.languageCn ?: ""
    }
}
