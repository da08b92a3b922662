/*
 * Binds a LanguageBean to a multi-select language row. The text is langCn, and the badge is the
 * emoji or else the first character of langCn. The check icon and primary text color mark rows for
 * which isSelectCallback returns true. A tap passes the holder's current item to selectCallback
 * and then paints that row as selected straight away, without asking isSelectCallback. The
 * unselected look only returns through onBindViewHolder.
 */
package com.galtavo.transaient.ui.language.adapter

import android.text.TextUtils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.ItemMultipleLanguiageBinding
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.zenderex.atmosphere.skin.R

class MultipleLanguageItemBinder(val selectCallback:((languageBean: LanguageBean)->Unit), val isSelectCallback: ((languageBean: LanguageBean)->Boolean)):
    BaseDataItemViewBinder<LanguageBean, ItemMultipleLanguiageBinding>({layoutInflater, viewGroup ->ItemMultipleLanguiageBinding.inflate(layoutInflater, viewGroup,false) }) {
    override fun onCreateViewState(holder: BaseDataBindViewHolder<ItemMultipleLanguiageBinding>) {
        // The item is fetched by position when tapped; out-of-range positions and non-LanguageBean
        // entries are ignored.
        holder.bind.root.onClick { adapter.items.getOrNull(getPosition(holder)).let { o-> (o as? LanguageBean)?.run {
            selectCallback.invoke(this)
            // Painting here shows the choice at once without waiting for a rebind, but it always
            // applies the selected look whatever selectCallback did.
            holder.bind.itemMultipleLanguageSelectIcon.visible()
            holder.bind.itemMultipleLanguageText.setTextColor(getColor(R.color.colorprimary,holder.bind.itemMultipleLanguageText.context))
        } } }
    }

    override fun onBindViewHolder(holder: BaseDataBindViewHolder<ItemMultipleLanguiageBinding>, t: LanguageBean) {
        holder.bind.itemMultipleLanguageText.text=t.langCn
        if(TextUtils.isEmpty(t.emoji)){
            // Needs a non-empty langCn, since the badge is its first character.
            holder.bind.languageNationalFlag.text=t.langCn.substring(0,1)
            holder.bind.languageNationalFlag.visible()
            holder.bind.languageNational2.gone()
        }else{
            holder.bind.languageNational2.text=t.emoji
            holder.bind.languageNationalFlag.gone()
            holder.bind.languageNational2.visible()
        }
        // Each branch sets both the color and the icon, so recycled rows never carry over the last
        // item's state.
        if(isSelectCallback.invoke(t)){
            holder.bind.itemMultipleLanguageSelectIcon.visible()
            holder.bind.itemMultipleLanguageText.setTextColor(getColor(R.color.colorprimary,holder.bind.itemMultipleLanguageText.context))
        }else{
            holder.bind.itemMultipleLanguageText.setTextColor(getColor(R.color.colortextprimary,holder.bind.itemMultipleLanguageText.context))
            holder.bind.itemMultipleLanguageSelectIcon.gone()
        }
    }
}
