/*
 * Shows one group of supported languages as a titled card that holds its own vertical list of
 * languages, and turns taps in that inner list into selection changes on the enclosing
 * SupportAdapter. The inner adapter and its binder are built once per view holder in
 * onCreateViewState. onBindViewHolder only swaps in the group's title and languages. The current
 * choice lives in the enclosing adapter's mLanguage, and both the tap handler and the
 * checked-state predicate read it.
 */
package com.galtavo.transaient.ui.language.adapter

import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.databinding.ItemSupportLanguageVBinding
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.language.SupportAdapter
import com.galtavo.transaient.view.DividerItemDecoration
import com.zenderex.atmosphere.skin.R

/**
 * 语言
 *
 */
class SupportLanguageViewItemBinder(val onClick: () -> Unit) :
    BaseDataItemViewBinder<SupportLanguageBean, ItemSupportLanguageVBinding>({ inflater, parent ->
        ItemSupportLanguageVBinding.inflate(inflater, parent, false)
    }) {

    // Clips the view to a rounded rectangle over its full current width and height, with the same
    // radius on every corner.
    class RoundedCornerViewOutlineProvider(val radius: Float) :
        ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }


    override fun onCreateViewState(holder: BaseDataBindViewHolder<ItemSupportLanguageVBinding>) {

        // Created once per holder. The lambdas look up the group through the holder's position at
        // click time, so a recycled holder acts on the group it currently shows.
        val languageAdapter = MultiStateAdapter().apply {
            register(LanguageBean::class.java, ItemLanguageViewItemBinder({ language ->
                val position = getPosition(holder)
                // Outer positions include header rows, so the header count is subtracted to index
                // the items list. For example, position 3 with one header gives index 2. An
                // out-of-range index yields null, and the handler then returns without changing
                // anything.
                val subHeaderSize = position - (adapter as MultiStateAdapter).headerSize
                val item = adapter.items.getOrNull(subHeaderSize)
                val languageBean = item as? SupportLanguageBean ?: return@ItemLanguageViewItemBinder
                // If the tapped group already holds the selection, only the old and new rows of
                // this inner list are rebound. Otherwise the selection moves to another group and
                // the whole outer list is refreshed.
                when {
                    (adapter as SupportAdapter).hasSelect(languageBean) -> {
                        //选中了当前下级选项
                        val mLanguage = (adapter as SupportAdapter).mLanguage
                        (adapter as SupportAdapter).mLanguage = language
                        //刷新 上一次选中的 和当前选中的
                        val select =
                            items.indexOfFirst {
                                TextUtils.equals((it as? LanguageBean)?.langCode.orEmpty(), language.langCode)

                            }
                        // The previous choice is read before mLanguage is overwritten, so its row
                        // can still be found here and unchecked.
                        val unSelect =
                            items.indexOfFirst {
                                TextUtils.equals(
                                    (it as? LanguageBean)?.langCode.orEmpty(),
                                    mLanguage?.langCode.orEmpty()
                                )
                            }
                        // indexOfFirst gives -1 when no inner row has that langCode, and then no
                        // row is notified.
                        if (select != -1) {
                            notifyItemChanged(select)
                        }
                        if (unSelect != -1) {
                            notifyItemChanged(unSelect)
                        }
                    }
                    else -> {
                        //选中 新的语种
                        (adapter as SupportAdapter).mLanguage = language
                        (adapter as SupportAdapter).refresh()
                        (adapter as SupportAdapter).setSelectLanguage(language)
                        (adapter as SupportAdapter).refresh()
                    }
                }
                //刷新自动选项
                if ((adapter as SupportAdapter).headerSize != 0) {
                    (adapter as SupportAdapter).header.items[0] = "false"
                    (adapter as SupportAdapter).notifyItemChanged(0)
                }
            }) { data ->
                val position = getPosition(holder)
                // This uses the same position-to-item mapping as the click handler. A row is
                // checked only when its group holds the selection and its langCode equals that of
                // the current mLanguage.
                val subHeaderSize = position - (adapter as MultiStateAdapter).headerSize
                val item = adapter.items.getOrNull(subHeaderSize)
                val languageBean = item as? SupportLanguageBean ?: return@ItemLanguageViewItemBinder false
                (adapter as SupportAdapter).hasSelect(languageBean) && TextUtils.equals(
                    data.langCode,
                    (adapter as SupportAdapter).mLanguage?.langCode.orEmpty()
                )
            })
        }
        holder.bind.recyclerview.adapter = languageAdapter
        holder.bind.recyclerview.layoutManager =
            LinearLayoutManager(holder.bind.recyclerview.context, RecyclerView.VERTICAL, false)

        // Keeps the inner list out of nested scrolling, so it does not take part in scrolling with
        // a nested-scrolling parent.
        holder.bind.recyclerview.isNestedScrollingEnabled = false

        // The divider is added at creation rather than at bind, so each holder gets one
        // decoration. Adding it on every bind would stack the dividers.
        holder.bind.recyclerview.addItemDecoration(
            DividerItemDecoration(
                ContextCompat.getColor(holder.bind.recyclerview.context, R.color.color_line),
                0.5f.getPt(),
                56.getPt()
            )
        )

    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<ItemSupportLanguageVBinding>,
        item: SupportLanguageBean,
    ) {
        // The outline and clipping are reapplied on every bind. clipToOutline makes the rounded
        // corners cut off the child rows.
        holder.bind.recyclerview.outlineProvider = RoundedCornerViewOutlineProvider(20f.getPt())
        holder.bind.recyclerview.clipToOutline = true
        holder.bind.recyclerview.clipChildren = true
        // The group's langs replace the inner items, and a full notify rebinds every row, because
        // the holder may have shown another group before.
        holder.bind.title.text = item.pinyinIndex
        (holder.bind.recyclerview.adapter as MultiStateAdapter).setItems(item.langs)
        (holder.bind.recyclerview.adapter as MultiStateAdapter).notifyDataSetChanged()
    }
}
