/*
 * Creates a DefaultBuiltInsImpl on a new storage manager and initializes it with false before
 * returning it.
 */
package builtins

import storage.StorageManagerImpl

internal object DefaultBuiltInsProvider : () -> ExPageData {
    override fun invoke(): ExPageData {
        val builtIns: ExPageData = DefaultBuiltInsImpl(StorageManagerImpl("DefaultBuiltIns"))
        builtIns.initialize(false)
        return builtIns
    }
}
