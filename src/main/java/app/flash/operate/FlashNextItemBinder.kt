package app.flash.operate

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.beauty.TodoMarkdownConverter
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.lambda.ActionLambda
import app.notes.flash.ToDoSummarizeCallback
import app.elnezo.details.RequestSaveToDoEvent
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.transaient.databinding.LayoutFlashNextItemViewBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.zenderex.atmosphere.skin.R

class FlashNextItemBinder(editCallback: ToDoSummarizeCallback) :
    BaseDataBindItemBinder(FlashItemBindingFactory.FLASH_NEXT_BINDING) {
    val editCallback: ToDoSummarizeCallback = editCallback

    /**
     * No per-holder setup is done; all child views are created in onBindViewHolder.
     */
    public override fun initHolder(holder: BaseDataBindViewHolder<*>) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val binding1 = (holder as BaseDataBindViewHolder<*>).binding as LayoutFlashNextItemViewBinding
        // Cleared first because a recycled holder still has the previous note's children; without
        // this, rows would pile up on every bind.
        binding1.nextContainer.removeAllViews()
        val adapter = this.getAdapter() as ElneZoDetailsAdapter
        val request: ElneZoDetailsRequest? = adapter.request
        val flashNoteInfoDetails: NoteInfo? = request?.noteInfo
        // With no request or no note, the container stays empty.
        if (flashNoteInfoDetails != null) {
            val pattern = TodoMarkdownConverter.TODO_PATTERN
            // A missing to-do text is parsed as an empty string.
            val nt: String =
                flashNoteInfoDetails.flashNoteInfoItemDetails?.todoText ?: ""
            val partPair: Pair<List<ToDoSummarizeBean>, String> =
                TodoMarkdownConverter.parseToDoContent(nt)
            val items = partPair.first
            val trailingContent = partPair.second
            val container = binding1.nextContainer
            if (items.isEmpty()) {
                // The trailing text is shown alone, styled by TextViewStyler.
                container.addTextView(-1, TextViewStyler(trailingContent))
            } else {
                var index = 0
                for (part in items) {
                    val i = index + 1
                    val itemView =
                        ToDoSummarizeItemView(binding1.root.context, null as AttributeSet?)
                    // adapter.request is read when the edit fires, not at bind time. The event
                    // carries markdown rebuilt from the whole item list and the trailing text, and
                    // nothing is sent if the request is null by then.
                    itemView.setEditCallback { adapter.request?.input(RequestSaveToDoEvent(TodoMarkdownConverter.itemsToMarkdown(trailingContent, items))) }
                    val owner1 = this
                    val methodValue1 = 11
                    itemView.setAddCallback { ActionLambda(owner1, methodValue1)(it) }
                    itemView.setData(part)
                    container.addView(itemView)
                    // A divider goes between items, not after the last one
                    if (!items.isEmpty()) {
                        // With three items, dividers follow indices 0 and 1, giving two dividers.
                        if (index < items.size - 1) {
                            val divider = View(binding1.root.context)
                            divider.background =
                                ColorDrawable(getColor(
                                    R.color.color_line,
                                    binding1.root.context
                                ))
                            val dividerVerticalPadding = AdaptScreenUtils.pt2Px(16.0f)

                            val paddingStartParent = 0.0f
                            divider.setPadding(
                                AdaptScreenUtils.pt2Px(paddingStartParent),
                                dividerVerticalPadding,
                                AdaptScreenUtils.pt2Px(paddingStartParent),
                                dividerVerticalPadding
                            )
                            // Every divider gets the same id.
                            divider.id = com.talrefen.base.R.id.view_anim
                            var dividerHeight: Int = 1
                            // The height is 1 pt converted to pixels, and the width is full.
                            dividerHeight = AdaptScreenUtils.pt2Px(dividerHeight.toFloat())
                            container.addView(
                                divider,
                                LinearLayout.LayoutParams(-1, dividerHeight),
                            )
                        }
                    }
                    index = i
                }
            }
        }
    }
}
