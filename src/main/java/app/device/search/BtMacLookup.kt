package app.device.search

import com.galtavo.transaient.ServiceHub

/**
 * 通过耳机 BLE MAC 查询对应的经典蓝牙 MAC。
 */
object BtMacLookup {
    /**
     * A function value, not a stored result; every call queries the cache again.
     */
    val instance: (String) -> String = {
        ServiceHub.cacheInterface.getBtMacForEarphoneBleMac(it)
    }
}
