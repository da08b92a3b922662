/*
 * Renders the "no translation" option in the language row layout, selected when its bound String
 * equals "true". A tap writes "true" into header slot 0 of the MultiStateAdapter and notifies
 * position 0. It then clears SupportAdapter's mLanguage and calls refresh, so the adapter must be
 * both types or the casts throw.
 */
package com.galtavo.transaient.ui.language.adapter

import android.text.TextUtils
import shape.ShapeBuilder
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemLanguageVBinding
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.language.SupportAdapter

class NoTranslateItemLanguageViewItemBinder: BaseDataItemViewBinder<String, ItemLanguageVBinding>({layoutInflater, viewGroup ->ItemLanguageVBinding.inflate(layoutInflater, viewGroup,false) }) {
    override fun onCreateViewState(holder: BaseDataBindViewHolder<ItemLanguageVBinding>) {
        holder.bind.root.onClick{
            // Mark the "no translation" header as selected and clear the chosen language
            (adapter as MultiStateAdapter).header.items[0]="true"
            // Treats position 0 as this header row; the notify reruns onBindViewHolder with the
            // new "true" value.
            adapter.notifyItemChanged(0)
            (adapter as SupportAdapter).mLanguage=null
            (adapter as SupportAdapter).refresh()
        }
        // Background, label and the hidden emoji view are the same for every item, so they are set
        // during holder setup instead of on each bind.
        holder.bind.root.background = ShapeBuilder().setCornersRadius(getPt(20f)).setSolidColor(getColor(com.zenderex.atmosphere.skin.R.color.colorbgcontainer)).build()
        holder.bind.languageName.text=getString(com.galtavo.string.R.string.no_translation)
        holder.bind.languageNational2.gone()
    }

    override fun onBindViewHolder(holder: BaseDataBindViewHolder<ItemLanguageVBinding>,langBena: String) {

        // Any value other than exactly "true", such as "false", shows the unselected state.
        if(TextUtils.equals("true",langBena)){
            holder.bind.languageSelectIv.visible()
            holder.bind.languageName.isSelected=true
        }else{
            holder.bind.languageSelectIv.gone()
            holder.bind.languageName.isSelected=false
        }

        // getDrawable may yield null, in which case the badge background is cleared.
        val drawable = getDrawable(R.drawable.icon_home_yyfy)?.apply {
            setTint(getColor(com.zenderex.atmosphere.skin.R.color.nw100))
        }
        holder.bind.languageNationalFlag.background = drawable
    }
}
