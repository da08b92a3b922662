package model

import app.device.adaptation.AdaptationConfig

/** The earbuds' hint on which link carries their commands. */
enum class TransportHint { NONE, BLE_ONLY }

class EarphoneProfile(val transportHint: TransportHint?)

/**
 * A device config that carries the earbuds' own profile.
 */
interface EarphoneProfileModel : AdaptationConfig {
    val profile: EarphoneProfile?
}
