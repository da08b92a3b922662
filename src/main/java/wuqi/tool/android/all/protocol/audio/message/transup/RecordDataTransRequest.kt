/*
 * Adds nothing to the base request; all behaviour is inherited.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase

class RecordDataTransRequest : AudioMessageRequestBase() {
}
