/*
 * Binds the export dialog's content-type rows as single text views and turns taps into the
 * dialog's selection. A row whose content is missing is greyed out, and a tap on it is either
 * ignored or answered with a toast. A valid tap stores the type and its first format on the
 * dialog. It also clears the old row through the "xxx" payload and refills the dialog's format
 * list with that type's formats.
 */
package app.note.dialog

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.dialog.ExportNoteAdapter
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.showToast
import app.reflect.CompatUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import app.drawable.DrawableBuilder

/**
 * 导出类型列表项绑定器。
 *
 * 条目内容为空时文字显示为灰色（colortextquaternary）：
 * - 类型 1：[ExportNoteV2Dialog.hasContent] 为 false
 * - 类型 2：摘要内容为空
 * - 类型 3：思维导图缓存为空
 *
 * 其余情况下文字颜色随选中状态变化（primary 选中 / textprimary 未选中）。
 *
 * @param noteAdapter 列表适配器
 * @param dialog      导出弹窗
 */
class ExportNoteItemBinder(
    private val noteAdapter: ExportNoteAdapter,
    private val dialog: ExportNoteV2Dialog
) : ItemViewBinder<ExportDialogData, BaseViewHolder>() {

    /**
     * isSelected is set before any early return, so a greyed row still tracks the dialog's choice,
     * but its text keeps a fixed grey that ignores that state.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: ExportDialogData) {
        with(holder.itemView as TextView) {
            text = item.title
            isSelected = dialog.selectedFormat == item
            // A type outside 1 to 3, or one whose content exists, falls through to the
            // selection-driven colours below.
            when (item.type) {
                1 -> {
                    if (!dialog.hasContent()) {
                        setTextColor(getColor(R.color.colortextquaternary, null))
                        return
                    }
                }

                2 -> {
                    if (TextUtils.isEmpty(dialog.summary?.content)) {
                        setTextColor(getColor(R.color.colortextquaternary, null))
                        return
                    }
                }

                3 -> {
                    if (TextUtils.isEmpty(ServiceHub.cacheInterface.getNoteMindMap(dialog.noteInfo))) {
                        setTextColor(getColor(R.color.colortextquaternary, null))
                        return
                    }

                }

            }
            setTextColor(DrawableBuilder().apply {
                setSelectedColor(getColor(R.color.colorprimary, null))
                setUnselectedColor(getColor(R.color.colortextprimary, null))
            }.toColorStateList())
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: ExportDialogData,
        payloads: MutableList<Any>
    ) {
        // Only the row that select marks with this payload takes this path: its selection flag is
        // cleared and its text and colour stay as last bound.
        if (payloads.contains("xxx")) {
            holder.itemView.isSelected = false
            return
        }
        super.onBindViewHolder(holder, item, payloads)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        return BaseViewHolder(DbTextView(parent.context, null).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                (adapter as ExportNoteAdapter).selectedPosition,
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
            )
            setPadding(AdaptScreenUtils.pt2Px(4f), 0, AdaptScreenUtils.pt2Px(4f), 0)
            gravity = Gravity.CENTER
            background = DrawableBuilder().apply {
                setGradient(getColor(R.color.colorbgcomponent, null), getColor(R.color.transparent, null))
                cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
            }.build()

            setTextColor(DrawableBuilder().apply {
                setSelectedColor(getColor(R.color.colorprimary, null))
                setUnselectedColor(getColor(R.color.colortextprimary, null))
            }.toColorStateList())
            setLines(1)
            setSingleLine()
        }).apply {
            // Clicks are throttled with a 200 ms window, then select the holder's content type.
            itemView.setThrottledClickListener(200L) { select(this) }
        }
    }

    /**
     * A tapped content type becomes the dialog's choice, with its first file format: type 1 needs
     * the note's text, type 2 a summary and type 3 a mind map, or the choice stays as it was.
     */
    private fun select(viewHolder: BaseViewHolder) {
        // Index of the currently chosen type, found by equality with the dialog's selectedFormat;
        // it is -1 if no item matches.
        val clickItemId = noteAdapter.items.indexOfFirst { it == dialog.selectedFormat }
        val position = getPosition(viewHolder)
        // Returns quietly if the holder's position is out of range or the item there is not
        // ExportDialogData.
        val exportDialogData = noteAdapter.items.getOrNull(position) as? ExportDialogData ?: return
        when (exportDialogData.type) {
            // Type 1 without content is refused with no toast, unlike types 2 and 3.
            1 -> if (!dialog.hasContent()) return
            2 -> if (TextUtils.isEmpty(dialog.summary?.content)) {
                showToast(CompatUtils.getStringRes(com.galtavo.string.R.string.please_summarize_first_1a5622))
                return
            }
        }
        if (exportDialogData.type == 3 && TextUtils.isEmpty(ServiceHub.cacheInterface.getNoteMindMap(dialog.noteInfo))) {
            showToast(CompatUtils.getStringRes(com.galtavo.string.R.string.please_create_a_mind_map_5ff504))
        } else if (position != clickItemId) {
            // Clicking the type that is already selected changes nothing; the payload rebinds
            // only the previously selected row.
            viewHolder.itemView.isSelected = true
            dialog.selectedFormat = exportDialogData
            // Reads index 0, so the chosen type's format list must be non-empty here.
            dialog.selectedFile = exportDialogData.noteInfoDetailsBean[0]
            // This rebind only clears the old row; the tapped row was marked selected directly
            // just above.
            noteAdapter.notifyItemChanged(clickItemId, "xxx")
            (dialog.binding.dialogExportNoteV2FormatLl.adapter as MultiTypeAdapter).run {
                setItems(exportDialogData.noteInfoDetailsBean)
                notifyDataSetChanged()
            }
        }
    }
}
