/*
 * Lets a subclass of UpgradeOTAUIListener override only the OTA UI callbacks it needs, with
 * showConnecting added as an extra open hook.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import listener.UpgradeOTAUIListener

/**
 * desc   : 空实现
 */
open class DefaultEarphoneOtaListener : UpgradeOTAUIListener {

    override fun showUpgradeFinish() {

    }

    override fun showSettingMtuSuccess(mtu: Int) {

    }

    override fun showDisConnected() {

    }

    override fun startConnect() {

    }

    override fun showOpenBlueToothDevice() {

    }

    /**
     * Not an override: this class adds it, so callers reach it only through a
     * DefaultEarphoneOtaListener reference.
     */
    open fun showConnecting() {

    }

    override fun showConnectFail() {

    }

    override fun showConnectSuccess() {

    }

    override fun showDeviceVersionInformation(ver: Array<out String>) {

    }

    override fun updateUI(type: Int, data: Any?) {

    }

    override fun showSettingMtuFail(msg: String?) {

    }

    override fun hideMtu() {

    }
}
