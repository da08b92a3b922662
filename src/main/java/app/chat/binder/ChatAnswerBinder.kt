/*
 * Binds chat answer items to ChatSceneAnswerItemView rows built in code instead of inflated from a
 * layout. On bind it passes the item to bindEvent together with a flag for whether this row is the
 * adapter's last one.
 */
package app.chat.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.scene.view.ChatSceneAnswerItemView

class ChatAnswerBinder : ItemViewBinder<ChatVm, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = ChatSceneAnswerItemView(parent.context, null)
        itemView.layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatVm) {
        val position = getPosition(holder)
        val itemView = (holder.itemView as ChatSceneAnswerItemView)
        // With 5 items only position 4 gets true here, so the flag reflects the row count at the
        // moment this row was last bound.
        val isLastItem = (adapter.itemCount - 1) == position
        itemView.bindEvent(isLastItem, item)
    }


}
