/*
 * Puts a start-record response into a shared reference cell and always returns false, so the
 * caller reads the response from the cell afterwards.
 */
package wuqi.tool.android.sdk

import kotlin.jvm.internal.Ref
import wuqi.tool.android.all.protocol.Response
import wuqi.tool.android.all.protocol.audio.message.transup.StartRecordResponse

private fun storeStartAudioRecordResponse(
    it: Response<StartRecordResponse>,
    startRecordResponse: Ref.ObjectRef<Response<StartRecordResponse>>
): Boolean {
    startRecordResponse.element = it
    return false
}
