/*
 * Carries a security token, access key pair and expiry string alongside region, bucket, endpoint
 * and path.
 */
package com.galtavo.entity.note

import androidx.annotation.Keep

@Keep
data class StsBean(
    val securityToken: String,
    val accessKeySecret: String,
    val accessKeyId: String,
    val expiration: String,
    val region: String,
    val bucketName: String,
    val endpoint: String,
    val path: String
)
