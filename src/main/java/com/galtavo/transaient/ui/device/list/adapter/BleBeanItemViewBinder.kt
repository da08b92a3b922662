/*
 * Binds Bluetooth devices into list rows, showing each device's adapter name and a connected or
 * not-connected label. The connection state and edit mode are read from the owner's callbacks on
 * every bind, so changes show only after rows are rebound. Tapping a row opens a Bluetooth options
 * screen. In edit mode, the edit icon opens an operation dialog whose callback unpairs the device,
 * removes its row and calls refreshCallback.
 */
package com.galtavo.transaient.ui.device.list.adapter

import androidx.fragment.app.FragmentActivity
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.databinding.ItemBleBeanItemViewBinderBinding
import com.galtavo.transaient.ext.getActivityFromContext
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.funs.ble.unpairDevice
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.device.list.DevicesInfoBeanVm
import com.galtavo.transaient.ui.device.list.dialog.DeviceOperateDialog
import com.galtavo.transaient.utils.FrameworkHelper

class BleBeanItemViewBinder(
    val isConnect :() -> Boolean,
    val isEditModelCallback: () -> Boolean,
    val refreshCallback: () -> Unit
) :
    BaseDataItemViewBinder<DevicesInfoBeanVm, ItemBleBeanItemViewBinderBinding>({ inflater, viewGroup ->
        ItemBleBeanItemViewBinderBinding.inflate(inflater, viewGroup, false)
    }) {
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<ItemBleBeanItemViewBinderBinding>,
        item: DevicesInfoBeanVm
    ) {
        holder.bind.bleTitle.text = item.mDevicesInfoBean.adapterName()
        // isConnect() takes no item, so every row gets the same connection label.
        val ble = isConnect.invoke()
        // Edit mode swaps the status text for the edit icon. Both branches set both views, because
        // recycled holders may carry the other state.
        if (isEditModelCallback.invoke()) {
            holder.bind.bleStateTv.gone()
            holder.bind.bleEditIv.visible()
        } else {
            holder.bind.bleStateTv.visible()
            holder.bind.bleEditIv.gone()
        }
        holder.bind.bleStateTv.text = if (ble) {
            TranslateExt.getTranslate(R.string.connected_c5ea9c)
        } else {
            TranslateExt.getTranslate(R.string.not_connected_7f3a55)
        }
    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<ItemBleBeanItemViewBinderBinding>) {
        holder.bind.root.onClick {
            // If the context does not resolve to a FragmentActivity, the click is ignored.
            FrameworkHelper.openBleOption2(holder.bind.root.context.getActivityFromContext() as? FragmentActivity ?: return@onClick)
        }
        holder.bind.bleEditIv.onClick {itemView->
            val position = getPosition(holder)
            val item = adapter.items.getOrNull(position) as? DevicesInfoBeanVm ?: return@onClick
            DeviceOperateDialog.start(itemView.context,item.mDevicesInfoBean.name) {
                // Looks up the clicked device's current position by its MAC, since the list may have
                // been rebuilt or changed.
                val position = adapter.items.indexOfFirst { (it as? DevicesInfoBeanVm)?.mDevicesInfoBean?.mac == item.mDevicesInfoBean.mac }
                // The device is already gone from the list, for example removed by an earlier
                // callback, so nothing more is done.
                if (position < 0) return@start
                unpairDevice(item.mDevicesInfoBean.bluetoothDevice)
                // The item is removed before notifyItemRemoved, so the adapter's count already
                // matches the notification.
                adapter.items.removeAt(position)
                adapter.notifyItemRemoved(position)
                refreshCallback.invoke()
            }.show()
        }
    }
}
