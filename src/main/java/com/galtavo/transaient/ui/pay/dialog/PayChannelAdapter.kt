/*
 * Holds one selected payment channel for a multi-type list and, when the selection changes,
 * redraws only the rows of the old and new channels.
 */
package com.galtavo.transaient.ui.pay.dialog

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.pay.PayChannelBean

class PayChannelAdapter : MultiTypeAdapter() {
    @JvmField
    var selectedChannel: PayChannelBean? = null

    fun setSelectedChannel(channel: PayChannelBean?) {
        val last = selectedChannel
        selectedChannel = channel
        // Channels are compared by code, so a different object with the same code redraws nothing,
        // though the stored reference is still replaced.
        if (channel?.code == last?.code) {
            return
        }
        val items = items
        val oldIndex = items.indexOfFirst { it is PayChannelBean && it.code == last?.code }
        if (oldIndex > -1) {
            notifyItemChanged(oldIndex)
        }
        val items2 = this.items
        val newIndex = items2.indexOfFirst { it is PayChannelBean && it.code == selectedChannel?.code }
        if (newIndex > -1) {
            notifyItemChanged(newIndex)
        }
    }
}
