package com.galtavo.transaient

import androidx.annotation.Keep
import app.toast.showToast
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.protocol.BusinessBaseInterface
import com.zenderex.atmosphere.protocol.ConstantInterface
import com.zenderex.therouter.inject.Singleton

/**
 * Every getter reads the current value from the injected ProviderApplicationInfo on each call, so
 * later changes there are seen.
 */
@Singleton
@Keep
class BusinessBaseImpl(val s: ProviderApplicationInfo) : BusinessBaseInterface,
    ConstantInterface {
    override fun getChannel(): String? {
        return s.channel
    }

    override fun getRelease(): String? {
        return s.release
    }

    override fun getMac(): String? {
        return s.mac
    }

    override fun getDeviceId(): String? {
        return s.deviceId
    }

    override fun showToast(msg: String) {
        // Delegates to the String toast extension.
        msg.showToast()
    }
}
