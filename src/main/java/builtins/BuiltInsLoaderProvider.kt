/*
 * Finds the first registered RepairConfirmListener through ServiceLoader, using that interface's
 * own class loader. It throws IllegalStateException when none is registered. Each call repeats the
 * lookup.
 */
package builtins

import java.util.ServiceLoader

object BuiltInsLoaderProvider : () -> RepairConfirmListener {
    override fun invoke(): RepairConfirmListener = ServiceLoader.load(
        RepairConfirmListener::class.java,
        RepairConfirmListener::class.java.classLoader
    ).firstOrNull() ?: throw IllegalStateException(
        "No BuiltInsLoader implementation was found. " +
                "Please ensure that the META-INF/services/ is not stripped from your application " +
                "and that the Java virtual machine is not running under a security manager"
    )
}
