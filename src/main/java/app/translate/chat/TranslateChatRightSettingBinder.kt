/*
 * Binds the right-hand settings row of the translate chat list. It fills a
 * TwoTranslateSettingRightView with the item's text and with the TranslateChatAdapter's target
 * language and state. It works like the left settings binder but reads targetLanguage instead of
 * originLanguage. The header click on each created holder goes to the optional host, and a null
 * host ignores the tap.
 */
package app.translate.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import app.insets.setThrottledClickListener
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingRightView

class TranslateChatRightSettingBinder(val host: ((Any?) -> Unit)?) : ItemViewBinder<TranslateChatRightSettingItem, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TranslateChatRightSettingItem) {
        val itemView = holder.itemView as TwoTranslateSettingRightView
        itemView.setTranslateState(
            item.content,
            item.translateContent,
            (getAdapter() as TranslateChatAdapter).request?.targetLanguage,
            (getAdapter() as TranslateChatAdapter).state
        )
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        // The holder is only ever built around this view type, which is what lets the cast in
        // onBindViewHolder hold.
        val holder = BaseViewHolder(TwoTranslateSettingRightView(parent.context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        val itemView = holder.itemView as TwoTranslateSettingRightView
        // A tap on the header hands the row to the host, which opens the language dialog.
        itemView.bind.d.setThrottledClickListener(200L) { host?.invoke(holder) }
        return holder
    }
}
