package app.translate.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.welnovel.ViewClickListener
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingLeftView

class TranslateChatLeftSettingBinder(val host: ((Any?) -> Unit)?) : ItemViewBinder() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as BaseViewHolder
        item as TranslateChatLeftSettingItem
        val itemView = holder.itemView as TwoTranslateSettingLeftView
        // The language is null when the adapter has no phoneticRequest; it is passed on as is.
        itemView.updateState(
            item.getContent(),
            item.getTranslateContent(),
            (getAdapter() as TranslateChatAdapter).phoneticRequest?.leftLanguage,
            (getAdapter() as TranslateChatAdapter).itemCallback
        )
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // The row view is built in code with no parent, so it needs its own layout params.
        val holder = BaseViewHolder(TwoTranslateSettingLeftView(parent.context, null).apply {
            // Full width so the row spans the list, height wrapping its content.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        val itemView = holder.itemView as TwoTranslateSettingLeftView
        // Code 20 tells ViewClickListener this is the left header (the right header uses 21). Taps
        // within 200 ms are dropped.
        setThrottledClickListener(itemView.getBind().llTranslateSettingsLeftHeader, 200L, ViewClickListener(20,
            this, holder))
        return holder
    }
}
