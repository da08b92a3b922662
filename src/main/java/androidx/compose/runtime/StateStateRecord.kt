package androidx.compose.runtime

import z.Snapshots
import z.StateRecord

/**
 * State record holding an arbitrary value. New records take the requested id.
 */
class StateStateRecord constructor(
    id: Long,
    value: Any?
) : StateRecord(id) {
    @JvmField
    var value: Any? = value

    override fun assign(value: StateRecord) {
        // Only the reference is copied, so a mutable object is shared by both records.
        this.value = (value as StateStateRecord).value
    }

    /**
     * The record gets the requested id and shares the same
     * value reference.
     */
    override fun create(id: Long): StateRecord = StateStateRecord(id, value)
}
