package f8

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.welnovel.ViewClickListener
import extensions.getDrawable
import extensions.hideView
import extensions.setThrottledClickListener
import extensions.showView
import app.state.IdleState
import app.state.ReadyState
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneSoundRecordingView
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

/**
 * Binds the settings row as a OneSoundRecordingView built in code rather than inflated.
 */
class RightSettingBinder(val listener: (ViewClickListener)->Unit) : ItemViewBinder() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // Built in code, so layout params are set here: full parent width, height wrapping
        // content.
        val recordingView: View = OneSoundRecordingView(parent.context, null)
        recordingView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Only the tip header is clickable; taps are throttled to 200 ms and report code 19.
        val holder = BaseViewHolder(recordingView)
        (holder.itemView as OneSoundRecordingView).bind.oneLayoutSoundRecordingTipHeaderLl.setThrottledClickListener(
            200L, ViewClickListener(19, this, holder)
        )
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as BaseViewHolder
        item as TranslateChatRightSettingItem
        // Side 1 shows the request's source language; any other side shows the target language. A
        // missing request or language leaves the name empty.
        val lang: LanguageBean? = if ((adapter as TranslateChatAdapter).side == 1) {
            (adapter as TranslateChatAdapter).request?.fromLang
        } else {
            (adapter as TranslateChatAdapter).request?.toLang
        }
        val content = item.content
        val view = holder.itemView as OneSoundRecordingView
        val state = (adapter as TranslateChatAdapter).state
        val binding = view.binder
        binding.languageNameText.text = lang?.langCn ?: ""
        // Ready and idle states show the item's content; every other state falls back to the
        // collapsed tip view.
        when (state) {
            is ReadyState -> {
                view.showContent(content, lang)
            }

            is IdleState -> {
                view.showContent(content, lang)
            }

            else -> {
                // Clears selection, resets the arrow to the drop-down drawable, shows the language
                // tip and hides the content.
                binding.selectLayout.isSelected = false
                val drawable = getDrawable(R.drawable.arrow_drop_down_line, null)
                binding.arrowImage.setImageDrawable(drawable)
                binding.tipText.text = lang?.tip ?: ""
                hideView(binding.contentLayout)
                showView(binding.tipLayout)
            }
        }
    }

}
