/*
 * Wraps a BleController as a function that passes each string to resolveEarphoneBleMac.
 */
package app.bridge

import app.tws.BleController

class ProxyInvoker(private val receiver: BleController) : (String) -> Any? {
    override fun invoke(mac: String): Any? = receiver.resolveEarphoneBleMac(mac)
}
