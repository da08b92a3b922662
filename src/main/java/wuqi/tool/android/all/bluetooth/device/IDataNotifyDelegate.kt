/*
 * The inbound side of IDataHandler, which takes each block of received bytes.
 */
package wuqi.tool.android.all.bluetooth.device

interface IDataNotifyDelegate {
    fun handleData(data: ByteArray)
}
