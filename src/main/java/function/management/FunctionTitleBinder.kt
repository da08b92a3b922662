/*
 * Binds the rows of the hidden functions list and moves rows from that list back into the visible
 * list. Binding only sets the title. The throttled click on each row's icon flips isShow, removes
 * the item from the hidden adapter's list, appends it to the visible adapter and refreshes the
 * hidden section. Every hidden row's icon is marked selected, which the visible-list binder never
 * does.
 */
package function.management

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.function.FunctionItemView
import com.galtavo.transaient.ui.device.set.function.FunctionManagementActivity

class FunctionTitleBinder(val activity: FunctionManagementActivity) :
    ItemViewBinder<HeadsetFunctionBean, BaseViewHolder>() {
  override fun onBindViewHolder(holder: BaseViewHolder, item: HeadsetFunctionBean) {
    val itemView: View = holder.itemView
    (itemView as FunctionItemView).setTitle(item.name)
  }

  override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup):
      BaseViewHolder {
    val item: FunctionItemView = FunctionItemView(parent.getContext(), null)
    item.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
    val viewHolder: BaseViewHolder = BaseViewHolder(item)
    val itemView: View = viewHolder.itemView
    val functionItemView: FunctionItemView = (itemView as FunctionItemView)
    setThrottledClickListener(functionItemView.mBinding.activityFunctionManagementAddRemoveIcon,
          200L) {
      // Adding moves the function from the hidden list back to the visible one.
      val position = getPosition(viewHolder)
      with(activity.hiddenAdapter) {
        val vm = items.getOrNull(position)
        if (vm is HeadsetFunctionBean) {
          activity.updateSaveButton(true)
          vm.isShow = true
          (items as MutableList<Any>).removeAt(position)
          notifyItemRemoved(position)
          activity.visibleAdapter.apply {
            // The size is captured before adding. With four visible items, adding one gives five,
            // so every visible row is rebound and sees a size above four, which brings back its
            // remove icon.
            val currentSize = items.size
            (items as MutableList<Any>).add(vm)
            notifyItemInserted(items.size - 1)
            activity.refreshHiddenSection()
            if (currentSize <= 4) {
              notifyItemRangeChanged(0, items.size)
            }
          }
        }
      }
    }
    // Only rows created here have the icon selected, so its state differs from the same icon on
    // visible rows.
    functionItemView.mBinding.activityFunctionManagementAddRemoveIcon.setSelected(true)
    return viewHolder
  }
}
