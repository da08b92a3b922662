/*
 * Wraps a producer as a no-argument function whose result depends on kind. Kinds 0, 1 and 5 call
 * the producer and return Unit, while kinds 2, 3 and 4 return the produced owner's ViewModelStore.
 */
package app.recording2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreLambda(
    private val ownerProducer: () -> Any?,
    private val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (kind) {
            0, 1, 5 -> {
                ownerProducer()
                Unit
            }
            2, 3, 4 -> ownerStore()
            6 -> {
                val value = ownerProducer() as mi.o_2
                if (value is mi.a_2) value.h() else value
            }
            else -> eg.t_2.g1(ownerProducer() as Iterable<*>)
        }
    }

    fun ownerStore(): ViewModelStore {
        val viewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
        return viewModelStore
    }
}
