/*
 * Welcome header that picks one of two looks each time it is attached to a window. When the
 * activity's shared ChatRequest is on page index 2, it shows a static image with replacement title
 * and subtitle strings. Otherwise it plays a looping animation asset and restores the original
 * texts. The original texts are captured the first time the page-2 branch runs, so later attaches
 * can put them back. Detaching stops the animation.
 */
package com.galtavo.transaient.ui.chat.chat.callback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.galtavo.entity.chat.ChatConversationIntroBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutNarrationCallbackBinding
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import app.reflect.getStringRes
import com.galtavo.string.R as StringR

/**
 * 旁白页面
 */
class NarrationCallbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding: LayoutNarrationCallbackBinding
    private var originalTitle: CharSequence? = null
    private var originalSubtitle: CharSequence? = null

    init {
        val from = inflate(context, R.layout.layout_narration_callback, this)
        binding = LayoutNarrationCallbackBinding.bind(from)
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The ChatRequest is scoped to the hosting FragmentActivity, so it is the same instance
        // the chat screen uses. If the context is not a FragmentActivity, attach is null and the
        // default branch runs.
        val attach = (context as? FragmentActivity)?.let { ViewModelProvider(it).get(ChatRequest::class.java) }
        if (attach != null && attach.pageIndex == 2) {
            // The text is saved only while still null, so a second attach on page 2 does not
            // overwrite it with the already replaced string.
            if (originalTitle == null) {
                originalTitle = binding.tvWelcomeTitle.text
            }
            if (originalSubtitle == null) {
                originalSubtitle = binding.tvWelcomeSubtitle.text
            }
            binding.ivWelcomeStaticSelvevio.visibility = View.VISIBLE
            binding.ivWelcomeImage.visibility = View.INVISIBLE
            binding.ivWelcomeImage.stop()
            binding.tvWelcomeTitle.text = getStringRes(StringR.string.selvevio_welcome_title)

            binding.tvWelcomeSubtitle.text = getStringRes(StringR.string.selvevio_welcome_subtitle)
        } else {
            binding.ivWelcomeStaticSelvevio.visibility = View.GONE
            binding.ivWelcomeImage.visibility = View.VISIBLE
            binding.ivWelcomeImage.setRepeatCount(-1)
            binding.ivWelcomeImage.setPath("assets://pag/Avatar_bmp.pag")
            binding.ivWelcomeImage.play()
            // This stays null until the page-2 branch has run once; until then the layout's own
            // text is left as is.
            originalTitle?.let {
                binding.tvWelcomeTitle.text = it
            }
            originalSubtitle?.let {
                binding.tvWelcomeSubtitle.text = it
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.ivWelcomeImage.stop()
    }

    fun setData(data: ChatConversationIntroBean) {

    }
}
