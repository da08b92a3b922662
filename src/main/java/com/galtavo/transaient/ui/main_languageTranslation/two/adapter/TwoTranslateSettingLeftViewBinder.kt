/*
 * Shows a left-side settings row in a TwoTranslateSettingLeftView that is built in code rather
 * than inflated. Each bind passes the row's text, the current source language and the chat state.
 * A tap on the header reports the row's adapter position through call.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingLeftView

class TwoTranslateSettingLeftViewBinder(
    val call: (Int) -> Unit
) :
    ItemViewBinder<TranslateChatLeftSettingItem, BaseViewHolder>() {


    /**
     * The source language and chat state are read from the shared adapter on each bind, so a
     * rebind shows their current values.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: TranslateChatLeftSettingItem
    ) {
        (holder.itemView as TwoTranslateSettingLeftView).setContent(
            item.content, item.translateContent, (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.mCurrentFromLanguageBean, (adapter as TranslateChatAdapter).mTranslateChatState
        )
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        val baseViewHolder = BaseViewHolder(
            TwoTranslateSettingLeftView(parent.context).apply {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height set by
                // the content.
                layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
        )

        (baseViewHolder.itemView as TwoTranslateSettingLeftView).bind.llTranslateSettingsLeftHeader.onClick {
            // The position is read when the tap happens, so it stays correct after items move.
            call.invoke(getPosition(baseViewHolder))
        }

        return baseViewHolder
    }


}
