/*
 * Mutable holder for update text and popup interval, defaulting to null and 0.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
class UpdateMessageBean {

    var updateDesc: String? = null
    var popupInterval: Int = 0
}
