/*
 * Binds ChatLoadingVm items to AiChatLoadingView rows, creating the view in code and handing each
 * item's state to it on bind.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatLoadingVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatLoadingView

class AiChatLoadingBinder : ItemViewBinder<ChatLoadingVm, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatLoadingVm) {
        val itemView = (holder.itemView as AiChatLoadingView)

        itemView.setState(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        // No layout params are set on this view, which leaves its size to the defaults of the
        // containing list.
        return BaseViewHolder(AiChatLoadingView(parent.context, null))
    }
}
