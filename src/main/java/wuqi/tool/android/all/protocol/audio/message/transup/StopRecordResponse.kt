/*
 * Adds nothing to AudioMessageResponseBase, so all parsing and fields come from it.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase

public class StopRecordResponse : AudioMessageResponseBase() {
}
