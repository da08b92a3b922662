/*
 * Binds AudioDevice items into rows built in code. Each row is a horizontal LinearLayout with a
 * centered name text view at child 0 and a DbSelectView at child 1. Binding fills in the name and
 * marks the row selected when its deviceId equals that of the device AudioDeviceDetect reports as
 * selected. Row clicks go through a 200 ms throttled listener to a TaggedClickListener carrying
 * this binder and the holder.
 */
package app.debug.logcat

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.order.ActionLambda
import app.ui.click.TaggedClickListener
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.view.DbSelectView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

class SelectItemBinder(val clickListener: ActionLambda) : ItemViewBinder<AudioDevice, BaseViewHolder>() {
    @Override
    override fun onBindViewHolder(holder: BaseViewHolder, item: AudioDevice) {
        val viewHolder = holder
        val device = item
        val itemView = viewHolder.itemView
        // Binding depends on the child order set in onCreateViewHolder: the text view is at index
        // 0 and the select view at index 1.
        val childAt = (itemView as LinearLayout).getChildAt(0)
        (childAt as TextView).text = device.deviceName
        // With no selected device, the comparison is null against the item's deviceId, so the row
        // stays unselected unless that deviceId is also null.
        val selected = AudioDeviceDetect.sharedHelper.getSelectedDevice()
        val selectRow = viewHolder.itemView
        val selectChild = (selectRow as LinearLayout).getChildAt(1)
        (selectChild as DbSelectView).isSelected = selected?.deviceId == device.deviceId
    }

    @Override
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        var context = parent.context
        val layout = LinearLayout(context)
        setLinearLayoutParams(layout, -1, -2, null)
        // Orientation 0 is horizontal, and gravity 16 below centers the children vertically.
        layout.orientation = 0
        addTextView(layout, -1, ColumnStyle.centeredTextStyle)
        context = layout.context
        val selectView = DbSelectView(context, null)
        layout.gravity = 16
        layout.addView(selectView)
        val builder = DrawableBuilder()
        // The background gets the primary text color and transparent as its two state colors.
        builder.setStateColors(getColor(R.color.colortextprimary, null), getColor(R.color.transparent, null))
        layout.background = builder.build()
        val holder = BaseViewHolder(layout)
        val itemView = holder.itemView
        setThrottledClickListener(itemView, 200L, TaggedClickListener(7, this, holder))
        return holder
    }
}
