/*
 * Binds ChatAudioSummaryFunVm items to AiChatAudioSummaryView rows. Each row is created in code
 * rather than inflated, so the holder's view is always that type and the cast in onBindViewHolder
 * holds.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryView

class AiChatAudioSummaryBinder : ItemViewBinder<ChatAudioSummaryFunVm, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatAudioSummaryFunVm) {
        val itemView = (holder.itemView as AiChatAudioSummaryView)
        itemView.setData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = AiChatAudioSummaryView(parent.context, null)
        // Match parent width and wrap content height, so the summary view decides its own height.
        view.layoutParams = ViewGroup.LayoutParams(-1, -2)
        return BaseViewHolder(view)
    }
}
