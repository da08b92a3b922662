/*
 * The outbound counterpart of IDataNotifyDelegate, assigned through IDataHandler.writeDelegate.
 */
package wuqi.tool.android.all.bluetooth.device

interface IDataWriteDelegate {
    /**
     * 将数据写入远端设备
     */
    fun writeData(data: ByteArray)
}
