package function.management

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.touchcontrol.ClickHandler
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.function.FunctionItemView
import com.galtavo.transaient.ui.device.set.function.FunctionManagementActivity

/**
 * Binds rows of the other list with the same FunctionItemView. Unlike FunctionItemViewBinder, it
 * sets no drag handle listener and never hides the icon.
 */
class FunctionTitleBinder(val activity: FunctionManagementActivity) :
    ItemViewBinder<HeadsetFunctionBean, BaseViewHolder>() {
  override fun onBindViewHolder(holder: BaseViewHolder, item: HeadsetFunctionBean) {
    val itemView: View = holder.itemView
    (itemView as FunctionItemView).setTitle(item.getName())
  }

  override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup):
      BaseViewHolder {
    val item: FunctionItemView = FunctionItemView(parent.getContext(), null)
    item.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
    val viewHolder: BaseViewHolder = BaseViewHolder(item)
    val itemView: View = viewHolder.itemView
    val functionItemView: FunctionItemView = (itemView as FunctionItemView)
    // Mode 4 marks these rows to ClickHandler; clicks are throttled to 200 ms.
    setThrottledClickListener(functionItemView.mBinding.activityFunctionManagementAddRemoveIcon,
          200L, ClickHandler(this, viewHolder, activity, 4))
    // Set once at creation and never cleared on bind, so every row from this binder shows the
    // selected icon state.
    functionItemView.mBinding.activityFunctionManagementAddRemoveIcon.setSelected(true)
    return viewHolder
  }
}
