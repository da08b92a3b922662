/*
 * Binds one pinyin-index group of the support-language list. Each group item holds its own
 * vertical RecyclerView, whose MultiStateAdapter shows the languages under that index. initHolder
 * builds the inner adapter, layout manager and divider once per holder. onBindViewHolder then
 * fills in the group's title and languages. A language row counts as selected when the outer
 * SupportAdapter contains its group and its langCode equals the outer adapter's selected language.
 * Taps go to a LanguageSelectHandler.
 */
package app.language4

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.databinding.ItemSupportLanguageVBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.language.SupportAdapter
import com.galtavo.transaient.view.DividerItemDecoration
import com.zenderex.atmosphere.skin.R

/**
 * 语言目录组绑定器 - 每组内使用 MultiStateAdapter 展示该拼音索引下的语言列表.
 */
class LanguageGroupBinder(bindingInflater: (LayoutInflater, ViewGroup?) -> ViewBinding) :
    BaseDataBindItemBinder(bindingInflater) {

    override fun initHolder(holder: BaseDataBindViewHolder<*>) {
        val adapter = MultiStateAdapter().apply {
            // The handler is created once per holder, so it stays with the holder across every
            // group bound to it.
            val itemSelectHandler = LanguageSelectHandler(this@LanguageGroupBinder, holder, this@apply)

            register(
                LanguageBean::class.java,
                LanguageItemProvider(
                    itemSelectHandler,
                    { model: LanguageBean ->
                        // 当前分组可选且语言编码与已选语言一致时视为选中
                        val position = getPosition(holder) - (getAdapter() as MultiStateAdapter).getHeaderSize()
                        // The position is the holder's position minus the outer adapter's header
                        // count. For example, a holder at 3 with 1 header reads item 2. getOrNull
                        // yields null for an out-of-range position, which counts as not selected.
                        // The outer adapter must be both a MultiStateAdapter and a SupportAdapter,
                        // or these casts throw.
                        val pinyinIndexBean = getAdapter().getItems()
                            .getOrNull(position) as? SupportLanguageBean
                        return@LanguageItemProvider pinyinIndexBean != null &&
                                (getAdapter() as SupportAdapter).containsPinyinIndex(pinyinIndexBean) &&
                                TextUtils.equals(
                                    model.langCode,
                                    (getAdapter() as SupportAdapter).selectedLanguage?.langCode ?: ""
                                )
                    }
                )
            )
        }
        val stringBuilder = (holder.binding as ItemSupportLanguageVBinding).recyclerview
        stringBuilder.adapter = adapter
        stringBuilder.layoutManager =
            LinearLayoutManager(stringBuilder.context, LinearLayoutManager.VERTICAL, false)
        stringBuilder.isNestedScrollingEnabled = false
        // Adds half-point dividers inset 56pt from the start, with none after the last row. The
        // decoration is added here once, because adding it on each bind would stack another
        // decoration every time.
        stringBuilder.addItemDecoration(
            DividerItemDecoration(
                color = ContextCompat.getColor(
                    stringBuilder.context,
                    R.color.color_line
                ),
                dividerHeight = AdaptScreenUtils.pt2Px(0.5f).toFloat(),
                startInset = AdaptScreenUtils.pt2Px(56f),
                showLastDivider = false
            )
        )

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, any: Any?) {
        val mHolder = holder as BaseDataBindViewHolder<*>
        val itemModel = any as SupportLanguageBean
        val binding = mHolder.binding as ItemSupportLanguageVBinding
        binding.recyclerview.apply {
            // The 20pt rounded outline and clipping are reapplied on every bind.
            outlineProvider = RoundedOutlineProvider(AdaptScreenUtils.pt2Px(20f).toFloat())
            clipToOutline = true
            clipChildren = true
        }
        binding.title.text = itemModel.pinyinIndex
        (binding.recyclerview.adapter as MultiStateAdapter).apply {
            // notifyDataSetChanged rebinds every row, which reruns the selection check against the
            // current selected language.
            setItems(itemModel.langs)
            notifyDataSetChanged()
        }

    }

}
