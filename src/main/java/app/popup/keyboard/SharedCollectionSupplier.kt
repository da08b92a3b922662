/*
 * Supplies a new collection on each call, chosen by type code: 0 gives a WeakHashMap, and any
 * other code gives a LinkedList.
 */
package app.popup.keyboard

import java.util.LinkedList
import java.util.WeakHashMap

class SharedCollectionSupplier(private val collectionType: Int) : () -> Any {
    override fun invoke(): Any = when (collectionType) {
        // Weak keys let an entry disappear once nothing else strongly refers to its key. HOST_MAP
        // hands out this factory, not a map.
        0 -> WeakHashMap<Any, Any>()
        else -> LinkedList<Any>()
    }

    companion object {
        val weakMapFactory = SharedCollectionSupplier(0)
        val listFactory = SharedCollectionSupplier(1)

        /** Makes the map of each activity's popup host. */
        @JvmField
        val HOST_MAP = weakMapFactory
    }
}
