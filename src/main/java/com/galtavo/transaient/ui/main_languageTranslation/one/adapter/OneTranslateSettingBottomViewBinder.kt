/*
 * Binds a settings row of the translation chat list to an OneSoundRecordingView, choosing its text
 * and language from the owning TranslateChatAdapter's role. Role, request and chat state are read
 * from that adapter at each bind, so the binder only works inside a TranslateChatAdapter; header
 * taps report the row's position to the constructor callback.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneSoundRecordingView
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import e8.Callback1

class OneTranslateSettingBottomViewBinder(val call: Callback1) : ItemViewBinder<TranslateChatRightSettingItem, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TranslateChatRightSettingItem) {

        // Role 1 uses the target language; any other role uses the source language, and the bean
        // is null when the adapter has no request.
        val bean = if ((adapter as TranslateChatAdapter).role == 1) {
            (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.mCurrentToLanguageBean
        } else {
            (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.mCurrentFromLanguageBean
        }
        // Same role test: role 1 shows the translated text, any other role the original.
        val content = if ((adapter as TranslateChatAdapter).role == 1) {
            item.translateContent
        } else {
            item.content
        }
        (holder.itemView as OneSoundRecordingView)
            .setContent2(
                content,
                bean,
                (adapter as TranslateChatAdapter).mTranslateChatState
            )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = OneSoundRecordingView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val baseViewHolder = BaseViewHolder(view)
        (baseViewHolder.itemView as OneSoundRecordingView).bind.oneLayoutSoundRecordingTipHeaderLl.onClick {
            // The position is looked up at tap time, so it stays correct after rows move.
            call(getPosition(baseViewHolder))
        }
        return baseViewHolder
    }

}
