/*
 * Binds ChatPictureFunVm items to AiChatPictureView rows, which are created in code at full width
 * with a height driven by their content.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView

class AiChatPictureBinder : ItemViewBinder<ChatPictureFunVm, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatPictureFunVm) {
        val itemView = (holder.itemView as AiChatPictureView)
        itemView.setData(item)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = AiChatPictureView(parent.context, null)
        view.layoutParams = ViewGroup.LayoutParams(-1, -2)
        // Height wraps content but never drops below 180 pt converted to pixels, so a row with
        // little content still keeps that height.
        view.minimumHeight = AdaptScreenUtils.pt2Px(180f)
        return BaseViewHolder(view)
    }
}
