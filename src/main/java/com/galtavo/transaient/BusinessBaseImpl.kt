/*
 * Adapts ProviderApplicationInfo to BusinessBaseInterface and ConstantInterface, forwarding
 * channel, release, mac and deviceId reads, and routes showToast to the String extension.
 */
package com.galtavo.transaient

import androidx.annotation.Keep
import app.insets.showToast
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.protocol.BusinessBaseInterface
import com.zenderex.atmosphere.protocol.ConstantInterface
import com.zenderex.therouter.inject.Singleton

@Singleton
@Keep
class BusinessBaseImpl(val s: ProviderApplicationInfo) : BusinessBaseInterface,
    ConstantInterface {
    /**
     * Each getter reads the injected info on every access, so later changes to its values show
     * through.
     */
    override val channel: String? get() {
        return s.channel
    }

    override val release: String? get() {
        return s.release
    }

    override val mac: String? get() {
        return s.mac
    }

    override val deviceId: String? get() {
        return s.deviceId
    }

    override fun showToast(msg: String) {
        msg.showToast()
    }
}
