/*
 * Serializable key/value agent entry whose switch strings and status code feed derived boolean
 * flags.
 */
package com.galtavo.entity.general

import android.text.TextUtils
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class AgentModel(val key: String, val value: String) : Serializable {
    var status: Int = 0
    var depthSwitch : String = ""
    var imageSwitch : String = ""
    var icon: String? = ""
    /**
     * Only an exact match on "open" is true; the empty default or any other text reads as false.
     */
    val isDepthSwitch: Boolean get() = TextUtils.equals(this.depthSwitch,"open")
    val isSupportImage: Boolean get() = TextUtils.equals(this.imageSwitch,"open")
    /**
     * Only status 1 counts as open, so the default 0 does not.
     */
    val isOpen: Boolean  get() = this.status == 1
    override fun toString(): String {
        return "AgentModel(key='$key', value='$value', depthSwitch='$depthSwitch', imageSwitch='$imageSwitch', icon=$icon, status=$status)"
    }
}
