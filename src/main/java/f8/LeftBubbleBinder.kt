/*
 * Binds a left-side chat bubble: its text and the state of its voice-play icon. The text shows the
 * item's original content when the item's role equals the adapter's mode, and its translation
 * otherwise. The icon is driven by the adapter's current updateEvent, which every bind reads
 * again, so rebinding after the event changes moves the animation to the matching item.
 */
package f8

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.insets.setThrottledClickListener
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import com.galtavo.transaient.databinding.LayoutTranslateChatOneBottomLeftBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

/**
 * listener receives the item whose play icon was tapped.
 */
class LeftBubbleBinder(val listener: (TranslateChatItem) -> Unit) :
    BaseDataBindItemBinder(BubbleBindingFactory.LEFT) {
    /**
     * The click handler is set once per holder and resolves the item at click time; getOrNull and
     * the safe cast turn a stale or out-of-range position into no call at all, and taps closer
     * than 200 ms are throttled.
     */
    override fun initHolder(holder: BaseDataBindViewHolder<*>) {
        (holder.binding as LayoutTranslateChatOneBottomLeftBinding).layoutTranslateChatRightIconC
            .setThrottledClickListener(200L) {
                (getAdapter().items.getOrNull(getPosition(holder)) as? TranslateChatItem)?.let(listener)
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as BaseDataBindViewHolder<*>
        item as TranslateChatItem
        val binding = holder.binding as LayoutTranslateChatOneBottomLeftBinding
        if ((getAdapter() as TranslateChatAdapter).mode == item.role) {
            // A null content or translation is shown as an empty string.
            binding.layoutTranslateChatRightBottomTextB.setText(item.content ?: "")
        } else {
            binding.layoutTranslateChatRightBottomTextB.setText(item.translation ?: "")
        }
        val adapter: TranslateChatAdapter = getAdapter() as TranslateChatAdapter
        val event = adapter.updateEvent
        // The role comes from a PlayingState or PausedState event, and is -1 for a null event or
        // any other type.
        var role = (event as? PlayingState)?.role ?: (event as? PausedState)?.role ?: -1
        // Events coming from the two-person translation swap the roles
        if (TextUtils.equals((event as? PlayingState)?.requestId, "FROM_TRANSLATION_TWO")) {
            // Only a PlayingState whose requestId is "FROM_TRANSLATION_TWO" is swapped; for
            // example, role 1 from it is compared as 2. A PausedState is never swapped.
            role = when (role) {
                1 -> 2
                2 -> 1
                else -> role
            }
        }
        Log.e("rolerolerolerole", "left role()=${role},, mAdapter.role=${adapter.mode}")
        // The icon animates only when the resolved role equals the mode and the event's item id
        // equals this item's id; every other path calls stopPlaying, so a reused holder cannot
        // keep another item's animation.
        if (role == adapter.mode) {
            if (event?.item?.id == item.id) {
                if (event is PlayingState) {
                    binding.layoutTranslateChatRightIconC.startPlaying()
                } else if (event is PausedState) {
                    // A paused event on this item shows the rotation animation, not a stopped
                    // icon.
                    binding.layoutTranslateChatRightIconC.startRotation()
                } else {
                    binding.layoutTranslateChatRightIconC.stopPlaying("unknown")
                }
            } else {
                binding.layoutTranslateChatRightIconC.stopPlaying("unknown")
            }
        } else {
            binding.layoutTranslateChatRightIconC.stopPlaying("unknown")
        }
    }

}
