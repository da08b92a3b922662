/*
 * Turns a command id into a Throwable handler that cancels that pending earphone command, whatever
 * Throwable it is given.
 */
package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID

class CancelEarphoneCommandOnCancel(private val commandId: IBaseID) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        BluetoothServiceManager.getInstance()
            .earphoneService.cancelPendingEarphoneCommand(commandId)
    }
}
