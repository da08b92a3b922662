/*
 * Binds the left-hand settings row of the translate chat list. It fills a
 * TwoTranslateSettingLeftView with the item's text and with the owning TranslateChatAdapter's
 * origin language and state. The header click is wired once for each created holder and passes
 * that holder to the optional host callback, so a null host makes the tap do nothing.
 */
package app.translate.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import app.insets.setThrottledClickListener
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingLeftView

class TranslateChatLeftSettingBinder(val host: ((Any?) -> Unit)?) : ItemViewBinder<TranslateChatLeftSettingItem, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TranslateChatLeftSettingItem) {
        // This cast holds because onCreateViewHolder always builds the holder around this view
        // type. The adapter must be a TranslateChatAdapter, or the casts below throw.
        val itemView = holder.itemView as TwoTranslateSettingLeftView
        itemView.updateState(
            item.content,
            item.translateContent,
            (getAdapter() as TranslateChatAdapter).request?.originLanguage,
            (getAdapter() as TranslateChatAdapter).state
        )
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        // The view is built in code with full width and wrapped height, so the inflater argument
        // is not used.
        val holder = BaseViewHolder(TwoTranslateSettingLeftView(parent.context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        val itemView = holder.itemView as TwoTranslateSettingLeftView
        // A tap on the header hands the row to the host, which opens the language dialog.
        itemView.getBind().llTranslateSettingsLeftHeader.setThrottledClickListener(200L) { host?.invoke(holder) }
        return holder
    }
}
