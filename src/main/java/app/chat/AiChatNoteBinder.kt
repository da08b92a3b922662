/*
 * Binds ChatNoteFunVm items to AiChatNoteView rows and forwards upload state changes from each
 * view to a listener held by the binder.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteView

class AiChatNoteBinder : ItemViewBinder<ChatNoteFunVm, BaseViewHolder>() {
    /**
     * Copied into each view when the view is created, so it must be set before the list builds its
     * first note row; a later reassignment does not reach views that already exist.
     */
    var uploadStateChangeListener: ((Any) -> Unit)? = null
    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatNoteFunVm) {
        val itemView = (holder.itemView as AiChatNoteView)
        itemView.setData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = AiChatNoteView(parent.context, null)
        view.mUploadStateChange = uploadStateChangeListener
        val layoutParams = ViewGroup.LayoutParams(-1, -2)
        view.minimumHeight = AdaptScreenUtils.pt2Px(180f)
        view.layoutParams = layoutParams
        return BaseViewHolder(view)
    }


}
