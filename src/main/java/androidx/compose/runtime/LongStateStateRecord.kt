/*
 * Stores a Long per state record: assign copies the value from another record, which must be a
 * LongStateStateRecord or the cast throws, and create copies it under a new id.
 */
package androidx.compose.runtime

import z.StateRecord

/**
 * State record holding a [Long] value.
 */
class LongStateStateRecord constructor(
    id: Long,
    value: Long
) : StateRecord(id) {
    @JvmField
    var value: Long = value

    override fun assign(value: StateRecord) {
        this.value = (value as LongStateStateRecord).value
    }

    override fun create(id: Long): StateRecord = LongStateStateRecord(id, this.value)
}
