/*
 * An adapter binder that creates SpeechOtherItemView rows and fills each one with a speech-to-text
 * entry. The translation line is shown only when the two language values held by
 * ConferenceController differ.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.speechtotext

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.tencent.cloud.tuikit.roomkit.manager.ConferenceController
import com.tencent.cloud.tuikit.roomkit.state.ASRState

open class SpeechOtherItemViewBinder : ItemViewBinder<ASRState.SpeechToText, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ASRState.SpeechToText) {
        // This is worked out again on every bind, so a language change shows up when rows are
        // rebound; TextUtils.equals treats two nulls as equal, which hides the translation.
        val showTranslation = !TextUtils.equals(
            ConferenceController.sharedInstance().getmOtherLanguage(),
            ConferenceController.sharedInstance().getmOwnerLanguage()
        )
        (holder.itemView as SpeechOtherItemView).setData(item, showTranslation)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = SpeechOtherItemView(parent.context).apply {
            // Rows span the full width of the list and take the height of their content.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return BaseViewHolder(itemView)
    }
}
