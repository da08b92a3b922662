/*
 * Marker type for where a command runs; the WuQi case bundles a session, record API and transport.
 */
package wuqi.tool.android.sdk.command

import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.WuQiDeviceSession

interface CommandExecutionTarget {

    data class WuQi(
        val session: WuQiDeviceSession,
        val recordApi: RecordApi,
        val transport: WuQiDeviceSession.Transport,
    ) : CommandExecutionTarget

}
