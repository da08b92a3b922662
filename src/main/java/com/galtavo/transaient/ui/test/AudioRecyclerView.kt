/*
 * A vertical list that shows AudioDevice rows through a single binder and forwards each row tap to
 * whatever click callback is set at that moment.
 */
package com.galtavo.transaient.ui.test

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtavo.transaient.ui.view.DbRecyclerView

class AudioRecyclerView(context: Context, attrs: AttributeSet?) : DbRecyclerView(context, attrs) {

    val audioAdapter: AudioDeviceAdapter = AudioDeviceAdapter()
    var click: ((AudioDevice) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.adapter = audioAdapter
        // The binder lambda reads click when a tap happens, so assigning click after construction
        // still takes effect.
        audioAdapter.register(
            AudioDevice::class.java,
            AudioItemViewBinder { click?.invoke(it) })
    }

    fun setData(sAudioDevices: List<AudioDevice>) {
        // Replaces the whole item list and redraws every row, with no per-item diffing.
        audioAdapter.items = sAudioDevices
        audioAdapter.notifyDataSetChanged()
    }

}
