/*
 * Binds a right-side chat bubble the same way as the left binder, using the right layout's text
 * view and play view. The text is the original content when the item's role equals the adapter's
 * mode and the translation otherwise. The play icon follows the adapter's updateEvent: playing,
 * rotating or stopped, depending on the event's type, its role and its item id.
 */
package f8

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.insets.setThrottledClickListener
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import com.galtavo.transaient.databinding.LayoutTranslateChatOneBottomRightBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

/**
 * listener receives the item whose play icon was tapped.
 */
class RightBubbleBinder(val listener: (TranslateChatItem) -> Unit) :
    BaseDataBindItemBinder(BubbleBindingFactory.RIGHT) {

    /**
     * The item is looked up by the holder's position at click time, so a position with no
     * TranslateChatItem yields no callback; repeat taps within 200 ms are throttled.
     */
    override fun initHolder(holder: BaseDataBindViewHolder<*>) {
        (holder.binding as LayoutTranslateChatOneBottomRightBinding).layoutTranslateChatOneBottomRightPlayV
            .setThrottledClickListener(200L) {
                (getAdapter().items.getOrNull(getPosition(holder)) as? TranslateChatItem)?.let(listener)
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as BaseDataBindViewHolder<*>
        item as TranslateChatItem
        val binding = holder.binding as LayoutTranslateChatOneBottomRightBinding
        if ((getAdapter() as TranslateChatAdapter).mode == item.role) {
            // A null content or translation is shown as an empty string.
            binding.layoutTranslateChatRightBottomTextA.setText(item.content ?: "")
        } else {
            binding.layoutTranslateChatRightBottomTextA.setText(item.translation ?: "")
        }
        val adapter: TranslateChatAdapter = getAdapter() as TranslateChatAdapter
        val event = adapter.updateEvent
        // The role is read from a PlayingState or PausedState event, with -1 for a null event or
        // any other type.
        var role = (event as? PlayingState)?.role ?: (event as? PausedState)?.role ?: -1
        // Events coming from the two-person translation swap the roles
        if (TextUtils.equals((event as? PlayingState)?.requestId, "FROM_TRANSLATION_TWO")) {
            // Only a PlayingState tagged "FROM_TRANSLATION_TWO" has its role swapped; for example,
            // role 2 from it is compared as 1, and other values such as -1 stay unchanged.
            role = when (role) {
                1 -> 2
                2 -> 1
                else -> role
            }
        }
        // Only a matching role together with a matching item id can start an animation; each
        // mismatch calls stopPlaying so a recycled holder shows the icon stopped.
        if (role == adapter.mode) {
            if (event?.item?.id == item.id) {
                if (event is PlayingState) {
                    binding.layoutTranslateChatOneBottomRightPlayV.startPlaying()
                } else if (event is PausedState) {
                    // A paused event on this item shows the rotation animation.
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
