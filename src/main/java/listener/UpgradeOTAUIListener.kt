package listener

/**
 * What an OTA upgrade of the earbuds reports to its screen.
 */
interface UpgradeOTAUIListener {
    fun showUpgradeFinish()
    fun showSettingMtuSuccess(mtu: Int)
    fun showSettingMtuFail(msg: String?)
    fun hideMtu()
    fun showDisConnected()
    fun startConnect()
    fun showOpenBlueToothDevice()
    fun showConnectFail()
    fun showConnectSuccess()
    fun showDeviceVersionInformation(ver: Array<out String>)
    fun updateUI(type: Int, data: Any?)
}
