/*
 * Zero-argument function that builds a new object on every call: 0 and 1 each pick a fixed class,
 * and any other type the third; the companion holds one shared instance per case.
 */
package app.factory

/**
 * Supplier 工厂类
 */
class SupplierFactory(private val type: Int) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> ExPageConstants()
            1 -> CoroutineUtils()
            else -> BluetoothResetEvent()
        }
    }

    companion object {
        @JvmField val firstInstance = SupplierFactory(0)
        @JvmField val secondInstance = SupplierFactory(1)
        @JvmField val thirdInstance = SupplierFactory(2)
    }
}
