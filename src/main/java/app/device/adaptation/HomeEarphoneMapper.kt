package app.device.adaptation

import com.galtavo.entity.general.HomeListItem
import com.galtavo.transaient.ServiceHub

/**
 * Home-list earphone lookups in one lambda class, dispatched on [kind]:
 * 0 = SPP capability for a MAC, 1 and 2 = BT MAC for a BLE MAC,
 * 3 = item is enabled and has a non-blank scene.
 */
class HomeEarphoneMapper private constructor(private val kind: Int) : (Any?) -> Any? {
    /**
     * A wrong argument type throws ClassCastException; kind 3 falls through to the item check.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> ServiceHub.cacheInterface.getEarphoneCommandSppCapability(arg as String)
        1 -> ServiceHub.cacheInterface.getBtMacForEarphoneBleMac(arg as String)
        // Same lookup as kind 1, kept as a separate instance.
        2 -> ServiceHub.cacheInterface.getBtMacForEarphoneBleMac(arg as String)
        else -> {
            val item = arg as HomeListItem
            // A null or blank scene counts as no scene, so this yields false.
            item.enabled && !item.scene.isNullOrBlank()
        }
    }

    /**
     * The only instances, since the constructor is private.
     */
    companion object {
        @JvmField val SPP_CAPABILITY = HomeEarphoneMapper(0)
        @JvmField val BT_MAC = HomeEarphoneMapper(1)
        @JvmField val BT_MAC_BLE = HomeEarphoneMapper(2)
        @JvmField val ENABLED_SCENE = HomeEarphoneMapper(3)
    }
}
