package f8

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.welnovel.ViewClickListener
import extensions.setThrottledClickListener
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import com.galtavo.transaient.databinding.LayoutTranslateChatOneBottomRightBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

/**
 * Same as the left binder, but for the right bubble layout and its text A view.
 */
class RightBubbleBinder(val listener: (ViewClickListener) -> Unit) :
    BaseDataBindItemBinder(BubbleBindingFactory.RIGHT) {

    /**
     * Taps on the play view are throttled to 200 ms and report code 18 with this binder and
     * holder.
     */
    override fun initHolder(holder: BaseDataBindViewHolder) {
        (holder.binding as LayoutTranslateChatOneBottomRightBinding).layoutTranslateChatOneBottomRightPlayV
            .setThrottledClickListener(200L, ViewClickListener(18, this, holder))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: Any?) {
        holder as BaseDataBindViewHolder
        item as TranslateChatItem
        val binding = holder.binding as LayoutTranslateChatOneBottomRightBinding
        // Matching role shows the original content, otherwise the translation; null becomes empty.
        if ((adapter as TranslateChatAdapter).side == item.role) {
            binding.layoutTranslateChatRightBottomTextA.setText(item.content ?: "")
        } else {
            binding.layoutTranslateChatRightBottomTextA.setText(item.translation ?: "")
        }
        val adapter: TranslateChatAdapter = adapter as TranslateChatAdapter
        val event = adapter.event
        // With no event the role is -1; the swap below turns 1 into 2 and 2 into 1.
        var role = event?.role() ?: -1
        // Events coming from the two-person translation swap the roles
        if (TextUtils.equals(event?.source, "FROM_TRANSLATION_TWO")) {
            role = when (role) {
                1 -> 2
                2 -> 1
                else -> role
            }
        }
        // Animates only for this side's event on this item. PlayingState plays, PausedState
        // rotates, and anything else stops.
        if (role == adapter.side) {
            if (event?.item?.id == item.id) {
                if (event is PlayingState) {
                    binding.layoutTranslateChatOneBottomRightPlayV.startPlaying()
                } else if (event is PausedState) {
                    binding.layoutTranslateChatOneBottomRightPlayV.startRotation()
                } else {
                    binding.layoutTranslateChatOneBottomRightPlayV.stopPlaying("unknown")
                }

            } else {
                binding.layoutTranslateChatOneBottomRightPlayV.stopPlaying("unknown")
            }
        } else {
            binding.layoutTranslateChatOneBottomRightPlayV.stopPlaying("unknown")
        }
    }

}
