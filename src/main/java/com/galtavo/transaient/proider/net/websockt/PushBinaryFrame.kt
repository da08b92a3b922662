/*
 * Holds the audio bytes and ext metadata from a push_binary_message, with equality and hashing
 * written by hand for the array.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.transaient.proider.net.websockt.bean.WebSocketExtBean

/**
 * push_binary_message 解析结果：仅音频与 ext
 */
data class PushBinaryFrame(
    val audioBytes: ByteArray,
    val ext: WebSocketExtBean?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushBinaryFrame) return false
        // Array compared by reference, so separate arrays with equal bytes are unequal.
        if (audioBytes !== other.audioBytes) return false
        if (ext != other.ext) return false
        return true
    }

    override fun hashCode(): Int {
        // Content hash; frames that count as equal share one array, so hashes agree.
        var result = audioBytes.contentHashCode()
        result = 31 * result + (ext?.hashCode() ?: 0)
        return result
    }
}
