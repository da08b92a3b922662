package transport

import app.device.adaptation.ConnectionType
import app.device.adaptation.EarphoneTransportDecision
import com.blankj.utilcode.util.SPUtils

/**
 * The earbuds' transport decisions, cached per earphone BLE MAC: whether they carry commands over
 * SPP, and when that was found.
 */
object TransportConfig {
    private const val STORE = "earphone_transport"

    /** Cached entries expire after 30 days. */
    const val CACHE_TTL_MS: Long = 30L * 24 * 60 * 60 * 1000

    @JvmField
    val DECISION_CACHE: (String) -> Pair<Boolean, Long>? = { mac ->
        val store = SPUtils.getInstance(STORE)
        if (store.contains("spp_$mac")) store.getBoolean("spp_$mac") to store.getLong("at_$mac") else null
    }

    @JvmStatic
    fun saveDecision(mac: String, sppSupported: Boolean, now: Long) {
        SPUtils.getInstance(STORE).put("spp_$mac", sppSupported)
        SPUtils.getInstance(STORE).put("at_$mac", now)
    }

    /**
     * The cached transport, or null when the static preference is already BLE, the MAC is blank,
     * nothing is cached, or the entry is too old.
     */
    @JvmStatic
    fun cachedDecision(
        staticPreference: ConnectionType, bleMac: String?, readCache: (String) -> Pair<Boolean, Long>?, now: Long
    ): EarphoneTransportDecision? {
        if (staticPreference == ConnectionType.BLE || bleMac.isNullOrBlank()) return null
        val (sppSupported, savedAt) = readCache(bleMac) ?: return null
        val age = (now - savedAt).coerceAtLeast(0L)
        if (age > CACHE_TTL_MS) return null
        return EarphoneTransportDecision(
            if (sppSupported) ConnectionType.SPP else ConnectionType.BLE, DecisionSource.CACHE_TTL_HIT, sppSupported, age
        )
    }
}
