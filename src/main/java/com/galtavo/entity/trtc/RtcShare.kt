/*
 * Share link and its expiry time, both held as mutable strings.
 */
package com.galtavo.entity.trtc

data class RtcShare(var shareUrl: String, var expireTime: String)
