/*
 * Binds AudioDevice items to list rows that are built in code, each a horizontal LinearLayout
 * holding a label and a DbSelectView. Binding writes the device name into the label. It then asks
 * the shared audio manager API for the current device to decide which row shows as selected. A row
 * click looks up the item at click time and passes it to the click lambda given to the
 * constructor.
 */
package com.galtavo.transaient.ui.test

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.lparams
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.textView
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.view.DbSelectView
import com.zenderex.atmosphere.skin.R
import app.debug.logcat.AudioDeviceDetect
import app.drawable.DrawableBuilder

class AudioItemViewBinder constructor(val click: (AudioDevice) -> Unit) : ItemViewBinder<AudioDevice, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: AudioDevice) {
        (holder.itemView as LinearLayout).apply {
            (this.getChildAt(0) as TextView).apply {
                this.text = item.deviceName
            }
        }

        val audioManagerApi = AudioDeviceDetect.getAudioManagerApi()
        // When no current device is reported, the HFP active device is cleared through the same
        // API before the selection state is set.
        val currentDevice = audioManagerApi.getCurrentDevice()
        if (currentDevice == null) {
            audioManagerApi.setHfpActiveDevice(null)
        }
        (holder.itemView as LinearLayout).apply {
            (this.getChildAt(1) as DbSelectView).apply {
                // A row is selected only when its deviceId equals the current device's; the ?.
                // keeps a null current device from throwing.
                this.isSelected = currentDevice?.deviceId == item.deviceId
            }
        }

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        val baseViewHolder = BaseViewHolder(LinearLayout(parent.context).apply {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the list width and
            // wraps its height.
            lparams(-1, -2)
            orientation = LinearLayout.HORIZONTAL
            // The label must be added first and the select view second, because onBindViewHolder
            // fetches them by child index 0 and 1.
            textView() {
                lparams(
                    width = 0, height = getPt(100)
                ) {
                    gravity = Gravity.CENTER
                    // Zero width with weight 1 lets the label take all the space the select view
                    // leaves.
                    weight = 1f
                }
                gravity = Gravity.CENTER
            }


            val selectView = DbSelectView(this.context)

            gravity = Gravity.CENTER_VERTICAL
            addView(selectView)
            background = DrawableBuilder().setSolidColors(
                R.color.colortextprimary.getColor(),
                R.color.transparent.getColor()
            ).build()
        })
        baseViewHolder.itemView.onClick() {
            (adapter.items.getOrNull(getPosition(baseViewHolder)) as? AudioDevice)?.let {
                click.invoke(it)
            }

        }
        return baseViewHolder
    }


}
