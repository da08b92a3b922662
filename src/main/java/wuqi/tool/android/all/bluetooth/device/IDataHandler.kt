/*
 * A handler that takes inbound bytes and holds a settable writer for sending bytes back.
 */
package wuqi.tool.android.all.bluetooth.device

interface IDataHandler : IDataNotifyDelegate {
    var writeDelegate: IDataWriteDelegate?
}
