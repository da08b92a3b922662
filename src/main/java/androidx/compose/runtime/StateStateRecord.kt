package androidx.compose.runtime

import z.Snapshots
import z.StateRecord

/**
 * State record holding an arbitrary value. New records take the id of the
 * current snapshot rather than the requested one.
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
     * The id argument is not used; the record gets the current snapshot's id and shares the same
     * value reference.
     */
    override fun create(id: Long): StateRecord = StateStateRecord(Snapshots.current().id(), value)
}
