/*
 * Binds ChatVm answer items to ChatContentAnswerItemView rows and sends each row's refresh click,
 * TTS request and recommendation click out through optional constructor callbacks. Listeners are
 * attached once per holder in onCreateViewHolder and look up the item by the holder's position at
 * click time, so a recycled row reports the item it currently shows. A recommendation click first
 * clears that item's suggestions and refreshes the row, then passes the chosen text on.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAnswerItemView

class ChatAnswerItemViewBinder(
    val mRefreshCallback: ((Int, Int?, ChatVm?) -> Unit)? = null,
    val mTtsCallback: ((ChatVm) -> Unit)? = null,

    val mClickRecommendListener: ((String) -> Unit)? = null,
) :
    ItemViewBinder<ChatVm, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val holder = BaseViewHolder(ChatContentAnswerItemView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })


       (holder.itemView as ChatContentAnswerItemView).binding.layoutChatAnswerItemRefreshV.onClick {
            // getOrNull plus a safe cast make the click do nothing when the position is out of
            // range or the item is not a ChatVm.
            val indexOf = getPosition(holder)
            val chatVm = adapter.items.getOrNull(indexOf) as? ChatVm
            chatVm?.let { chatVm1 ->
                Log.e("ChatAnswerItemViewBinder", "onClickRecommendListener  "+ chatVm1.type+"  "+chatVm1.skillType)
                // The refresh callback receives the item's type and skillType along with the item
                // itself.
                mRefreshCallback?.invoke(chatVm1.type, chatVm1.skillType, chatVm1)
            }
        }
        (holder.itemView as ChatContentAnswerItemView).mTTsListener = {
            val indexOf = getPosition(holder)
            val chatVm = adapter.items.getOrNull(indexOf) as? ChatVm
            chatVm?.let { chatVm1 ->
                mTtsCallback?.invoke(chatVm1)
            }
        }
        (holder.itemView as ChatContentAnswerItemView).onClickRecommendListener = {
            val indexOf = getPosition(holder)
            val chatVm = adapter.items.getOrNull(indexOf) as? ChatVm
            chatVm?.message?.suggestions = null
            adapter.notifyItemChanged(indexOf)
            mClickRecommendListener?.invoke(it)
        }


        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatVm) {
        // Only the last adapter row gets true as setData's first argument, for example position 4
        // when itemCount is 5.
        val indexOf = getPosition(holder)
        (holder.itemView as ChatContentAnswerItemView).setData(
            adapter.itemCount-1 == indexOf,
            item)
    }



}
