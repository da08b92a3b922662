/*
 * Lists the two stream_end flush modes: TAIL_ONLY and FULL.
 */
package com.zenderex.atmosphere.headset.av

/** stream_end 时的冲刷方式。 */
internal enum class StreamEndFlushMode {
    TAIL_ONLY,

    FULL,
}
