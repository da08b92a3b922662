/*
 * Binds the rows of the visible functions list and moves rows from that list into the hidden list.
 * Binding sets the title and shows the remove icon only while the visible adapter holds more than
 * four items. Each created row gets two handlers: a throttled remove click that mutates both of
 * the activity's adapter lists in place, and a long press on the drag handle that starts an
 * ItemTouchHelper drag. Either action marks the activity's save button as needed.
 */
package function.management

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.function.FunctionItemView
import com.galtavo.transaient.ui.device.set.function.FunctionManagementActivity
import com.galtavo.transaient.ui.view.DbImageView

class FunctionItemViewBinder(
  val activity: FunctionManagementActivity,
  val itemTouchHelper: ItemTouchHelper
) : ItemViewBinder<HeadsetFunctionBean, BaseViewHolder>() {
  override fun onBindViewHolder(holder: BaseViewHolder, item: HeadsetFunctionBean) {
    val itemView: View = holder.itemView
    val functionItemView: FunctionItemView = (itemView as FunctionItemView)
    functionItemView.setTitle(item.name)
    val mBinding: DbImageView = functionItemView.mBinding.activityFunctionManagementAddRemoveIcon
    // The remove icon is only offered while more than four functions remain.
    mBinding.setViewVisible(activity.visibleAdapter.items.size > 4)
  }

  override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup):
      BaseViewHolder {
    val item: FunctionItemView = FunctionItemView(parent.getContext(), null)
    // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT.
    item.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
    val viewHolder: BaseViewHolder = BaseViewHolder(item)
    val itemView: View = viewHolder.itemView
    val functionItemView: FunctionItemView = (itemView as FunctionItemView)
    setThrottledClickListener(functionItemView.mBinding.activityFunctionManagementAddRemoveIcon,
          200L) {
      // Removing moves the function from the visible list to the hidden one.
      val position = getPosition(viewHolder)
      with(activity.visibleAdapter) {
        // getOrNull turns an out-of-range position, such as -1 for a detached row, into null, and
        // the click is then ignored.
        val vm = items.getOrNull(position)
        if (vm is HeadsetFunctionBean) {
          activity.updateSaveButton(true)
          vm.isShow = false
          (items as MutableList<Any>).removeAt(position)
          notifyItemRemoved(position)
          // With five items, removing one leaves four, and rows 0 to 3 are rebound so each sees
          // size 4 and hides its remove icon.
          if (items.size <= 4) {
            notifyItemRangeChanged(0, 4)
          }
          activity.hiddenAdapter.apply {
            (items as MutableList<Any>).add(vm)
            activity.refreshHiddenSection()
            // The moved function is appended, so its index is the new last position.
            notifyItemInserted(items.size - 1)
          }
        }
      }
    }
    functionItemView.mBinding.dragHandle.setOnLongClickListener {
      // The holder is looked up through the recycler by position and is null if that row is not
      // laid out, in which case no drag starts.
      activity.binding.visibleRecycler.findViewHolderForAdapterPosition(getPosition(viewHolder))
        ?.let { itemTouchHelper.startDrag(it) }
      activity.updateSaveButton(true)
      // Returning true consumes the long press.
      true
    }
    return viewHolder
  }
}
