/*
 * Shows a right-side settings row in a TwoTranslateSettingRightView that is built in code. Each
 * bind passes the row's text, the current target language and the chat state. A tap on the header
 * sends the row's adapter position to call.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingRightView

class TwoTranslateSettingRightViewBinder(
    val call: (Int) -> Unit
) :
    ItemViewBinder<TranslateChatRightSettingItem, BaseViewHolder>() {


    /**
     * This binder uses mCurrentToLanguageBean, where the left binder uses the source language; the
     * values are read fresh from the adapter on every bind.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: TranslateChatRightSettingItem
    ) {
        (holder.itemView as TwoTranslateSettingRightView).setContent(
            item.content, item.translateContent, (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.mCurrentToLanguageBean, (adapter as TranslateChatAdapter).mTranslateChatState
        )
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        val baseViewHolder = BaseViewHolder(
            TwoTranslateSettingRightView(parent.context).apply {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height set by
                // the content.
                layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
        )

        ( baseViewHolder.itemView as TwoTranslateSettingRightView).bind.llTranslateSettingsRightHeader.onClick {
            // The position is read when the tap happens, not captured when the holder is created,
            // so it follows inserts and removals.
            call.invoke(getPosition(baseViewHolder))
        }

        return baseViewHolder
    }


}
