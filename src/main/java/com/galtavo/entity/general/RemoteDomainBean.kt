/*
 * Carries two optional domain strings, both null when absent.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
data class RemoteDomainBean(
    val domain:String?=null,
    val chatDomain:String?=null
)
