/*
 * Binds ChatVm answer items to ChatContentAnswerItemView rows and wires each row's refresh,
 * text-to-speech and suggestion clicks to the callbacks passed to the constructor. The listeners
 * are attached once per holder in onCreateViewHolder and look up the holder's current position
 * only when they fire, because a recycled holder shows different items over time. Binding pushes
 * only the data and whether the row is the adapter's last item.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAnswerItemView

class ChatAnswerBinder constructor(

    val refreshListener: (BaseViewHolder, Int) -> Unit,
    val ttsCallback: ((ChatVm) -> Unit)? = null,
    val recommendClickCallback: ((String) -> Unit)? = null
) :
    ItemViewBinder<ChatVm, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatVm) {
        val position = getPosition(holder)
        val itemView = (holder.itemView as ChatContentAnswerItemView)
        // The flag is true only for the final row; with five items, that is position 4.
        itemView.setData(adapter.getItemCount() - 1 == position, item)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = ChatContentAnswerItemView(parent.context, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(-1, -2)

        val holder = BaseViewHolder(view)
        (holder.itemView as ChatContentAnswerItemView).binding.layoutChatAnswerItemRefreshV.setThrottledClickListener(200) {
            refreshListener(holder, getPosition(holder))
        }
        (holder.itemView as ChatContentAnswerItemView).mTTsListener = {
            (adapter.items.getOrNull(getPosition(holder)) as? ChatVm)?.let { vm ->
                ttsCallback?.invoke(vm)
            }
        }
        (holder.itemView as ChatContentAnswerItemView).onClickRecommendListener = { question ->
            val position = getPosition(holder)
            // Hide the suggestions once one of them has been picked
            (adapter.items.getOrNull(position) as? ChatVm)?.apply {
                message?.suggestions = null
            }
            adapter.notifyItemChanged(position)
            recommendClickCallback?.invoke(question)

        }
        return holder
    }
}
