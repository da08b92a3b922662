/*
 * Binds NoteInfoVm items into cloud-space note rows built by CloudSpaceItemBindingFactory.
 * initHolder runs once per holder and attaches listeners. onBindViewHolder runs on every bind and
 * refreshes note data, selection, size, duration and creation time. It also shapes a rounded
 * background from the row's position relative to the header count and the last item. Both methods
 * cast the owning adapter to NoteAdapter to read selectMode and headerSize, so this binder only
 * works inside one.
 */
package app.lanlerix

import com.galtavo.transaient.ext.getColor
import androidx.compose.runtime.m0_2
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.zenderex.atmosphere.skin.R
import com.galtavo.transaient.databinding.LayoutLanleRixSpaceRecyclerviewItemBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.entity.note.NoteInfo
import app.drawable.DrawableBuilder
import app.insets.TimeSizeFormatKt.formatByteSize
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.insets.TimeSizeFormatKt.shortDateTimeFormat
import app.notelist.NoteLongClickListener

internal class LanleRixAdapter(
    callback: m0_2,
) : BaseDataBindItemBinder<NoteInfoVm, LayoutLanleRixSpaceRecyclerviewItemBinding>(
    factory = CloudSpaceItemBindingFactory,
) {

    @JvmField val callback: () -> Any? = callback

    override fun initHolder(holder: BaseDataBindViewHolder) {
        val binding: LayoutLanleRixSpaceRecyclerviewItemBinding =
            holder.binding as LayoutLanleRixSpaceRecyclerviewItemBinding
        // Clicks are throttled to 200 ms. The third listener argument tells the shared listener
        // classes which action fired: 0 for the select circle, 1 for the row and 2 for a long
        // press.
        binding.noteitemviewSelectV.setThrottledClickListener(
            intervalMs = 200,
            listener = CloudSpaceItemClickListener(this, holder, 0),
        )
        // The divider starts hidden; each bind then shows it again on every row except the last.
        binding.noteitemview.binding.divider.hideView()
        binding.noteitemview.setOnLongClickListener(NoteLongClickListener(this, holder, 2))
        binding.noteitemviewSelectV.applyBlankCircleStyle()
        binding.noteitemview.setThrottledClickListener(
            intervalMs = 200,
            listener = CloudSpaceItemClickListener(this, holder, 1),
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val holder2: BaseDataBindViewHolder = holder as BaseDataBindViewHolder
        val vm: NoteInfoVm = item as NoteInfoVm
        val binding: LayoutLanleRixSpaceRecyclerviewItemBinding =
            holder2.binding as LayoutLanleRixSpaceRecyclerviewItemBinding
        binding.noteitemview.setData(vm.getModel() as NoteInfo)
        // Only a null download state hides the tag; otherwise the tag is left as setData
        // configured it.
        if (vm.getDownState() == null) {
            binding.noteitemview.tagView?.hideView()
        }
        // With itemCount 5, only position 4 hides its divider.
        if (getPosition(holder2) == adapter.itemCount - 1) {
            binding.noteitemview.binding.divider.hideView()
        } else {
            binding.noteitemview.binding.divider.showView()
        }
        val selectView = binding.noteitemviewSelectV
        // The select circle is visible only while the owning NoteAdapter is in select mode.
        selectView.setViewVisible((adapter as NoteAdapter).selectMode)
        selectView.setSelected(vm.isSelect())
        val noteView = binding.noteitemview
        noteView.binding.sizeText.text = vm.model.size.toLong().formatByteSize()
        // longTime is text; null or non-numeric values fall back to 0 before clock formatting.
        noteView.binding.durationText.setText(
            (vm.model.longTime?.toLongOrNull() ?: 0L).formatMillisClock(),
        )
        noteView.binding.createTimeText.setText(vm.model.createTimeMillis.formatDateWith(shortDateTimeFormat))
        noteView.binding.cleanButton.hideView()
        val drawableBuilder = DrawableBuilder()
        drawableBuilder.color = R.color.colorbgcontainer.getColor()
        val headerCount = (adapter as NoteAdapter).headerSize
        val position = getPosition(holder2)
        val bottomSeparator = binding.layoutNoteItemDbView3
        // With headerSize 1 and itemCount 4, position 1 gets rounding only on the last two radii
        // and keeps its separator. Position 3 is rounded only on the first two radii and hides its
        // separator. Position 2 gets square corners. With itemCount 2, position 1 is both first
        // and last, so all four corners are rounded.
        if (position == headerCount) {
            if (position == adapter.itemCount - 1) {
                // A 16 pt radius is converted to pixels for the current screen adaptation.
                val radius = AdaptScreenUtils.pt2Px(16f).toFloat()
                drawableBuilder.setCornerRadii(radius, radius, radius, radius)
                bottomSeparator.hideView()
            } else {
                val radius2 = AdaptScreenUtils.pt2Px(16f).toFloat()
                drawableBuilder.setCornerRadii(0f, 0f, radius2, radius2)
                bottomSeparator.showView()
            }
        } else if (position == adapter.itemCount - 1) {
            val radius3 = AdaptScreenUtils.pt2Px(16f).toFloat()
            drawableBuilder.setCornerRadii(radius3, radius3, 0f, 0f)
            bottomSeparator.hideView()
        } else {
            bottomSeparator.showView()
            drawableBuilder.radius = 0f
        }
        binding.dbContainer.background = drawableBuilder.build()
    }
}
