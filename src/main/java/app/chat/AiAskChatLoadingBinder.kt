/*
 * Binds ChatLoadingVm items to AiAskChatLoadingView rows: onCreateViewHolder builds the view in
 * code with a fixed height, and onBindViewHolder casts the holder's view back to that type and
 * passes it the item's state.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatLoadingVm
import com.galtavo.transaient.ui.chat.chat.view.AiAskChatLoadingView

class AiAskChatLoadingBinder : ItemViewBinder<ChatLoadingVm, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatLoadingVm) {
        val itemView = (holder.itemView as AiAskChatLoadingView)

        itemView.setState(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = AiAskChatLoadingView(parent.context, null)
        // Full width (-1 is MATCH_PARENT), and a height of 44 pt converted to pixels.
        view.setLinearLayoutParams(-1, AdaptScreenUtils.pt2Px(44f), null)
        return BaseViewHolder(view)
    }
}
