/*
 * Stores an Int per state record: assign copies the value from another record, which must be an
 * IntStateStateRecord or the cast throws, and create copies it under a new id.
 */
package androidx.compose.runtime

import z.StateRecord

/**
 * State record holding an [Int] value.
 */
class IntStateStateRecord constructor(
    id: Long,
    value: Int
) : StateRecord(id) {
    @JvmField
    var value: Int = value

    override fun assign(value: StateRecord) {
        this.value = (value as IntStateStateRecord).value
    }

    override fun create(id: Long): StateRecord = IntStateStateRecord(id, this.value)
}
