/*
 * Binds the right-hand chat bubble of the translate chat list, filling in its original and
 * translated text and the state of its play indicator. initHolder attaches one throttled
 * RightChatClickListener to each holder's content area and passes it this binder, which keeps
 * playCallback and autoPlay. The playback state comes from the TranslateChatAdapter's updateEvent,
 * so the indicator changes only when a row is bound again after that event changes.
 */
package app.translate.chat

import androidx.recyclerview.widget.RecyclerView
import app.audio2.AudioControl
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.databinding.LayoutTranslateChatRight3Binding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class TranslateChatRightBinder(val playCallback: () -> AudioControl?, val autoPlay:Boolean?) :
    BaseDataBindItemBinder(TranslateChatBindingFactory.RIGHT_FACTORY) {
    override fun initHolder(holder: BaseDataBindViewHolder<*>) {
        // The listener is set in initHolder rather than on bind, so each holder gets exactly one,
        // with a 200L throttle interval.
        val listener = RightChatClickListener(this, holder)
        setThrottledClickListener((holder.binding as LayoutTranslateChatRight3Binding).layoutTranslateChatRightContent, 200L, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as BaseDataBindViewHolder<*>
        item as TranslateChatRightItem
        val rightBinding = holder.binding as LayoutTranslateChatRight3Binding
        rightBinding.layoutTranslateChatRightTopText.text = item.content
        rightBinding.layoutTranslateChatRightBottomText.text = item.translation
        val adapter: TranslateChatAdapter = getAdapter() as TranslateChatAdapter
        val mTranslateChatItemPlay = adapter.updateEvent
        Log.i("onBindViewHolder1","item.id:${item.id} mTranslateChatItemPlay.item.id:${mTranslateChatItemPlay?.item?.id}")
        // Only the item that is currently being played shows the play animation state
        if (mTranslateChatItemPlay?.item?.id == item.id) {
            // PlayingState starts the playing animation, PausedState switches to rotation, and any
            // other event type stops it.
            when(mTranslateChatItemPlay) {
                is PlayingState -> rightBinding.layoutTranslateChatRight3PlayV.startPlaying()
                is PausedState -> rightBinding.layoutTranslateChatRight3PlayV.startRotation()
                else -> rightBinding.layoutTranslateChatRight3PlayV.stopPlaying("unknown")
            }
        }else{
            // Rows are recycled, so rows that do not match must be stopped explicitly, or a reused
            // view would keep the animation of a previous row.
            rightBinding.layoutTranslateChatRight3PlayV.stopPlaying("unknown")

        }

    }
}
