/*
 * An adapter binder that creates SpeechOwnerItemView rows and fills them with speech-to-text
 * entries. It uses the same rule as the other-item binder: the translation is shown only when
 * ConferenceController's other and owner language values are different.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.speechtotext

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.tencent.cloud.tuikit.roomkit.manager.ConferenceController
import com.tencent.cloud.tuikit.roomkit.state.ASRState

open class SpeechOwnerItemViewBinder : ItemViewBinder<ASRState.SpeechToText, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ASRState.SpeechToText) {
        // This is computed again on each bind; if both values are null they count as equal, and
        // the translation stays hidden.
        val showTranslation = !TextUtils.equals(
            ConferenceController.sharedInstance().getmOtherLanguage(),
            ConferenceController.sharedInstance().getmOwnerLanguage()
        )
        (holder.itemView as SpeechOwnerItemView).setData(item, showTranslation)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = SpeechOwnerItemView(parent.context).apply {
            // The row fills the list's width, and its height follows its content.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return BaseViewHolder(itemView)
    }
}
