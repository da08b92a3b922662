/*
 * Dialog that shows a title above a list of selectable entries, with the title, the entries and a
 * result callback supplied by the caller. onCreate inflates the binding, binds the seek bar to the
 * settings container and wires two ways to dismiss. The list is filled once through a
 * MultiTypeAdapter.
 */
package com.galtavo.transaient.ui.device.set.sidekey

import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import app.insets.setThrottledClickListener
import app.sidekey.SoundEffectItemBinder

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.talrefen.base.R
import com.galtavo.transaient.databinding.DialogTouchSelectBinding
import com.galtavo.transaient.ui.base.BaseDialog

class SideKeySelectDialog<T : Any>(context: FragmentActivity, val title: String, val data: List<T>, val call: (T?) -> Unit) : BaseDialog(context, R.style.ViewerDialogBase) {
    /**
     * Assigned in onCreate; reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogTouchSelectBinding
    /**
     * Only this class gets a binder, so entries in data are rendered only if they are
     * SelectionItemInfo, whatever T is.
     */
    val itemClass = SelectionItemInfo::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTouchSelectBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()
        binding.settingsTitle.text = title
        binding.seekBarBinding.seekBarView.bindTargetView(binding.settingsContainer)
        // Stopping the seek bar's height drag dismisses the dialog.
        binding.seekBarBinding.seekBarView.onHeightStopChangeListener = {
            dismiss()
        }
        // The empty listener consumes taps on the settings panel so they do not reach rootView,
        // whose listener dismisses the dialog; only taps outside the panel close it.
        binding.settingsContainer.setThrottledClickListener(200L) {
        }
        rootView.setThrottledClickListener(200L) {
            dismiss()
        }
        val linearLayoutManager = LinearLayoutManager(context)
        binding.touchLockList.layoutManager = linearLayoutManager
        val adapter = MultiTypeAdapter()

        val touchLockInfoBinder = SoundEffectItemBinder(this, adapter)
        adapter.register(itemClass, touchLockInfoBinder)
        binding.touchLockList.adapter = adapter
        // The list is set once here; later changes to data are not shown.
        adapter.setItems(data)
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
