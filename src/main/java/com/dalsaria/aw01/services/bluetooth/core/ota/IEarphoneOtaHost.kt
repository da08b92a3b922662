/*
 * Callback set through which an earphone firmware-update flow reports connecting, firmware info,
 * progress, pause, interruption and success to its host.
 */
package com.dalsaria.aw01.services.bluetooth.core.ota

interface IEarphoneOtaHost {
    fun onOtaConnectStart()

    fun onOtaConnectSuccess()

    fun onOtaConnectFail()

    /**
     * 发射ota 升级固件信息，可以根据信息判断下是否需要升级
     */
    fun onOtaFirmwareInfo(args: Array<String>?)

    fun onOtaPause(code: Int, message: String?)

    fun onOtaProgress(info: String?, percent: Float?)

    fun onOtaInterrupt(code: Int, message: String?)

    fun onOtaSuccess()
}
