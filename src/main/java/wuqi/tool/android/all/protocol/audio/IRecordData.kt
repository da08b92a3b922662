/*
 * Receives each parsed record indication from AudioPlayHandler.handleData.
 */
package wuqi.tool.android.all.protocol.audio

import wuqi.tool.android.all.protocol.audio.message.transup.RecordDataTransResponse

interface IRecordData {
    fun onRecordData(response: RecordDataTransResponse)
}
