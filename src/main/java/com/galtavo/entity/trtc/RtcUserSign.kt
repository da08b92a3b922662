/*
 * Holds an integer sdkAppId and a nullable userSig that defaults to null.
 */
package com.galtavo.entity.trtc

data class RtcUserSign(var sdkAppId: Int, var userSig: String? = null)
