/*
 * Binds a LanguageBean to a single-choice language row. The badge shows the emoji when there is
 * one, otherwise the first character of langCn, and the check icon plus selected text state appear
 * when onSelect returns true. A tap looks up the holder's current item through the adapter and
 * hands it to onClick. The binder keeps no selection of its own, so a new choice only shows once
 * rows are rebound.
 */
package com.galtavo.transaient.ui.language.adapter

import android.text.TextUtils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.ItemLanguageVBinding
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder

//选择支持语言的item绑定
class ItemLanguageViewItemBinder(val onClick:(languageBean:LanguageBean)->Unit,val onSelect:(languageBean:LanguageBean)->Boolean):
    BaseDataItemViewBinder<LanguageBean, ItemLanguageVBinding>({layoutInflater, viewGroup ->ItemLanguageVBinding.inflate(layoutInflater, viewGroup,false) }) {

    override fun onCreateViewState(holder: BaseDataBindViewHolder<ItemLanguageVBinding>) {
        // The item is read by position at tap time instead of being captured at bind, so a
        // recycled holder reports its current item; getOrNull and the safe cast drop taps on an
        // out-of-range position or a non-LanguageBean entry.
        holder.bind.root.onClick { adapter.items.getOrNull(getPosition(holder)).let { o-> (o as? LanguageBean)?.run { onClick.invoke(this) } } }
    }

    override fun onBindViewHolder(holder: BaseDataBindViewHolder<ItemLanguageVBinding>,langBena: LanguageBean) {
        if(TextUtils.isEmpty(langBena.emoji)){
            // Needs a non-empty langCn; for example "English" gives the badge "E".
            holder.bind.languageNationalFlag.text=langBena.langCn.substring(0,1)
            holder.bind.languageNationalFlag.visible()
            holder.bind.languageNational2.gone()
        }else{
            holder.bind.languageNational2.text=langBena.emoji
            holder.bind.languageNationalFlag.gone()
            holder.bind.languageNational2.visible()
        }

        holder.bind.languageName.text=langBena.langCn
        // Both branches set the icon and the selected flag, so a recycled row never keeps the
        // previous item's look.
        if(onSelect.invoke(langBena)){
            holder.bind.languageSelectIv.visible()
            holder.bind.languageName.isSelected=true
        }else{
            holder.bind.languageSelectIv.gone()
            holder.bind.languageName.isSelected=false
        }

    }

}
