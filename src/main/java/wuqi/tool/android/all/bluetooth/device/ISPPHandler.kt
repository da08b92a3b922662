/*
 * A data handler for an SPP link, identified by its service UUID string.
 */
package wuqi.tool.android.all.bluetooth.device

interface ISPPHandler : IDataHandler{
    val serverUUID : String
}
