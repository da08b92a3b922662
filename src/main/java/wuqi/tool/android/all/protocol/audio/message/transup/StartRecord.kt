/*
 * Holds a private log tag, visible only inside this file.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

private const val START_RECORD_MSG_TAG = "StartRecordMsg"
