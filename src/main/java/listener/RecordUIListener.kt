package listener

/**
 * What a recording from the earbuds reports to its screen.
 */
interface RecordUIListener {
    fun showConnectFail()
    fun showConnectSuccess()
    fun showDisConnected()
    fun showOpenBlueToothDevice()
    fun startConnect()
    fun updateUI(what: Int, obj: Any?)
}
