/*
 * A GATT handler that names its service, notify characteristic, descriptor and write
 * characteristic by UUID string.
 */
package wuqi.tool.android.all.bluetooth.device

interface IGATTHandler : IDataHandler {
    val serverUUID: String
    val characteristicNotifyUUID: String
    val characteristicDescriptorUUID: String
    val characteristicWriteUUID: String
}
