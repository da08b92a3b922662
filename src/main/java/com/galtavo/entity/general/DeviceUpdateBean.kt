/*
 * Holds an update message plus separately set earphone and charging-case entries.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Both entries start null until assigned.
 */
@Keep
class DeviceUpdateBean(val message: UpdateMessageBean?) : Serializable {
    /**
     * 耳机升级信息
     */
    var earphones: Bean? = null

    /**
     * 耳机充电仓升级信息
     */
    var earphonesCase: Bean? = null
}
