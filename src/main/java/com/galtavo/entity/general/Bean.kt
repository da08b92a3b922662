/*
 * Serializable holder of a version code, an update description and an integer upgrade value.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Bean (val vcode: String?, val updateDesc: String?, val upgrade: Int) : Serializable
