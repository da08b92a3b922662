/*
 * Binds left translation chat rows. Each holder gets its click listener once when it is set up.
 * Each bind shows the item's content and translation and sets the play icon from the adapter's
 * current updateEvent. LeftChatClickListener reads playCallback and autoPlay when the row is
 * tapped.
 */
package app.translate.chat

import androidx.recyclerview.widget.RecyclerView
import app.audio2.AudioControl
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.databinding.LayoutTranslateChatLeftBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class TranslateChatLeftBinder(
    val playCallback: () -> AudioControl?,
    val autoPlay: Boolean?
) : BaseDataBindItemBinder(TranslateChatBindingFactory.LEFT_FACTORY) {

    /**
     * The listener is attached once per holder and reads the position at tap time, so it still
     * finds the right item after the holder is reused.
     */
    override fun initHolder(holder: BaseDataBindViewHolder<*>) {
        (holder.binding as LayoutTranslateChatLeftBinding).layoutTranslateChatLeftContent.setThrottledClickListener(
            200L,
            LeftChatClickListener(this, holder)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as BaseDataBindViewHolder<*>
        item as TranslateChatLeftItem
        val binding = holder.binding as LayoutTranslateChatLeftBinding
        binding.layoutTranslateChatLeftTopText.text = item.content
        binding.layoutTranslateChatLeftBottomText.text = item.translation
        val state = (getAdapter() as TranslateChatAdapter).updateEvent
        val playingTextId = state?.item?.id
        // A null event gives a null id, which matches only an item whose id is also null; that
        // case falls to stopPlaying below.
        val isPlaying = playingTextId == item.id
        if (isPlaying) {
            // PlayingState shows the playing animation, and PausedState, posted while speech is
            // awaited, shows rotation; any other state stops the icon.
            if (state is PlayingState) {
                binding.layoutTranslateChatLeftIcon.startPlaying()
            } else if (state is PausedState) {
                binding.layoutTranslateChatLeftIcon.startRotation()
            } else {
                binding.layoutTranslateChatLeftIcon.stopPlaying("unknown")
            }
        } else {
            // Rows that do not match are stopped explicitly, which clears any animation left over
            // from a reused holder.
            binding.layoutTranslateChatLeftIcon.stopPlaying("unknown")
        }
    }
}
