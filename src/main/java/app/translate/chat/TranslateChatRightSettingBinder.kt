package app.translate.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.welnovel.ViewClickListener
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingRightView

class TranslateChatRightSettingBinder(val host: ((Any?) -> Unit)?) : ItemViewBinder() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as BaseViewHolder
        item as TranslateChatRightSettingItem
        val itemView = holder.itemView as TwoTranslateSettingRightView
        // The language is null when the adapter has no phoneticRequest; it is passed on as is.
        itemView.updateState(
            item.getContent(),
            item.getTranslateContent(),
            (getAdapter() as TranslateChatAdapter).phoneticRequest?.rightLanguage,
            (getAdapter() as TranslateChatAdapter).itemCallback
        )
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // The row view is built in code with no parent, so it needs its own layout params.
        val holder = BaseViewHolder(TwoTranslateSettingRightView(parent.context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        val itemView = holder.itemView as TwoTranslateSettingRightView
        // Code 21 tells ViewClickListener this is the right header (the left header uses 20). Taps
        // within 200 ms are dropped.
        setThrottledClickListener(itemView.getBind().llTranslateSettingsRightHeader, 200L, ViewClickListener(21,this, holder))
        return holder
    }
}
