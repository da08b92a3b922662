/*
 * Supplies the recording and settings row of the chat list, built in code as a
 * OneSoundRecordingView rather than inflated from a layout. Tapping the header reports the
 * adapter's current mode to the listener. Binding takes the language from the adapter's request
 * according to the mode, writes its name into the header, and then either shows the item's content
 * or switches to the collapsed tip view, depending on the adapter's state.
 */
package f8

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.state.IdleState
import app.state.ReadyState
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneSoundRecordingView
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class RightSettingBinder(val listener: (Int) -> Unit) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // The view is created with no attribute set, so its layout params are set here: full width
        // and wrapped height.
        val recordingView: View = OneSoundRecordingView(parent.context, null)
        recordingView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val holder = BaseViewHolder(recordingView)
        (holder.itemView as OneSoundRecordingView).getBind().oneLayoutSoundRecordingTipHeaderLl.setThrottledClickListener(200L) {
            // The mode is read when the tap happens, not when the holder is created, so a later
            // mode change is reported correctly.
            listener((getAdapter() as TranslateChatAdapter).mode)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as BaseViewHolder
        item as TranslateChatRightSettingItem
        // Mode 1 selects the request's origin language, and any other mode selects the target
        // language; a null request leaves lang null, so the header and tip texts become empty.
        val lang: LanguageBean? = if ((getAdapter() as TranslateChatAdapter).mode == 1) {
            (getAdapter() as TranslateChatAdapter).request?.originLanguage
        } else {
            (getAdapter() as TranslateChatAdapter).request?.targetLanguage
        }
        val content = item.content
        val view = holder.itemView as OneSoundRecordingView
        val state = (getAdapter() as TranslateChatAdapter).state
        val binding = view.getBind()
        binding.oneLayoutSoundRecordingTipHeaderTv.text = lang?.langCn ?: ""
        // ReadyState and IdleState both show the content; every other state falls through to the
        // tip layout.
        when (state) {
            is ReadyState -> {
                view.showContent(content, lang)
            }

            is IdleState -> {
                view.showContent(content, lang)
            }

            else -> {
                // Each of these properties is set explicitly: background unselected, drop-down
                // arrow, tip text, content hidden and tip shown, so the row looks the same
                // whatever it showed before.
                binding.dllTranslateSettingsRightBackground.isSelected = false
                val drawable = getDrawable(R.drawable.arrow_drop_down_line, view.context)
                binding.ivTranslateSettingsRightIcon.setImageDrawable(drawable)
                binding.oneLayoutSoundRecordingTipHeaderPromptTv.text = lang?.tip ?: ""
                binding.oneLayoutSoundRecordingContentLl.hideView()
                binding.oneLayoutSoundRecordingTipLl.showView()
            }
        }
    }

}
