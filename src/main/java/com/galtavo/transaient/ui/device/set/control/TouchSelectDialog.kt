/*
 * Shows a titled selection dialog whose list rows are bound by SoundEffectItemBinder, the only
 * registered row type being SelectionItemInfo. The binder receives both the adapter and the dialog
 * itself. The panel is tied to a seek bar whose stopped height change dismisses the dialog, and a
 * tap on the root outside the panel also dismisses it. The callback is held as a public property
 * for use outside onCreate.
 */
package com.galtavo.transaient.ui.device.set.control

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.transaient.databinding.DialogTouchSelectBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.skin.R
import app.touchcontrol.SoundEffectItemBinder
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener

class TouchSelectDialog<T>(
    context: FragmentActivity,
    val title: String,
    val items: List<T>,
    val callback: (T) -> Unit
) : BaseDialog(context, com.talrefen.base.R.style.ViewerDialogBase) {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogTouchSelectBinding

    private val itemClass = SelectionItemInfo::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTouchSelectBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()
        applyPanelInset(getColor(R.color.colorbgcontainer, context), binding.settingsContainer)
        binding.settingsTitle.setText(title)
        // Links the seek bar to the panel so dragging it acts on the panel.
        with(binding.seekBarBinding.seekBarView) {
            bindTargetView(binding.settingsContainer)
        }
        binding.seekBarBinding.seekBarView.onHeightStopChangeListener = { dismiss() }
        // Clicks on the panel itself are consumed
        binding.settingsContainer.setThrottledClickListener(200L) { }
        // A tap on the root outside the panel closes the dialog.
        rootView.setThrottledClickListener(200L) {
            dismiss()
        }
        binding.touchLockList.layoutManager = LinearLayoutManager(context)
        val adapter = MultiTypeAdapter()
        adapter.register(itemClass, SoundEffectItemBinder(adapter, this))
        binding.touchLockList.adapter = adapter
        // The list is set once, in onCreate. notifyDataSetChanged then rebinds every row, because
        // no finer change events are sent.
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }
}
