/*
 * Binds ChatVm question items to ChatContentAskItemView rows; the view is created in code and, on
 * bind, receives only the item's message rather than the whole ChatVm.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAskItemView

class ChatAskBinder : ItemViewBinder<ChatVm, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatVm) {
        val itemView = (holder.itemView as ChatContentAskItemView)
        itemView.setData(item.message)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = ChatContentAskItemView(parent.context, null)
        // Full width and content height, held in MarginLayoutParams so the row's margins can be
        // adjusted.
        view.layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        return BaseViewHolder(view)
    }
}
