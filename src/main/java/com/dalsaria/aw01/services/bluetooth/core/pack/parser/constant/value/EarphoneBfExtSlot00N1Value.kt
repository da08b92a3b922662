/*
 * Turns an unsigned N1 status value into a connection, playback or call state, with UNKNOWN (-1)
 * as the result for any code not listed.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

/**
 * N1 状态（未连接/连接未播放/播放中/来电/通话中/去电）
 */
enum class EarphoneBfExtSlot00N1Value(val code: Int, val desc: String) {
    DISCONNECTED(0, "\u672a\u8fde\u63a5"),
    CONNECTED_NOT_PLAYING(1, "\u8fde\u63a5\u672a\u64ad\u653e"),
    PLAYING(2, "\u64ad\u653e\u4e2d"),
    INCOMING_CALL(3, "\u6765\u7535"),
    IN_CALL(4, "\u901a\u8bdd\u4e2d"),
    OUTGOING_CALL(5, "\u53bb\u7535"),
    UNKNOWN(-1, "\u672a\u77e5"),
    ;

    companion object {
        @JvmStatic
        fun findItem(n1Unsigned: Int): EarphoneBfExtSlot00N1Value {
            for (value in EarphoneBfExtSlot00N1Value.entries) {
                // UNKNOWN is never matched by code, so -1 and any value above 5, such as 6 or 255,
                // all end at the fallback return below.
                if (value == UNKNOWN) continue
                if (n1Unsigned == value.code) {
                    return value
                }
            }
            return UNKNOWN
        }
    }
}
