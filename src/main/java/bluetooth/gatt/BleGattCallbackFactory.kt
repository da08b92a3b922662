/*
 * Function object that returns a new BleConnection on every invocation.
 */
package bluetooth.gatt

internal object BleGattCallbackFactory : () -> BleConnection {
    override fun invoke(): BleConnection {
        return BleConnection()
    }
}
