/*
 * Keeps a Float per snapshot id; a copies c_3 from another record of this type, and b clones it
 * under a new id.
 */
package androidx.compose.runtime

class FloatStateStateRecord(snapshotId: Long, @JvmField var c_3: Float) :
    z.s_2(snapshotId) {
    override fun a(value: z.s_2) {
        this.c_3 = (value as FloatStateStateRecord).c_3
    }

    override fun b(snapshotId: Long): z.s_2 = FloatStateStateRecord(snapshotId, c_3)
}
