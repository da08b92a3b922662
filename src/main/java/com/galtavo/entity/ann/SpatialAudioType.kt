/*
 * Three spatial audio modes, each a singleton subtype: head fixed, head tracking, or none.
 */
package com.galtavo.entity.ann

// ----------空间音频------------
sealed class SpatialAudioType {
    object HeadFixed : SpatialAudioType()
    object HeadTracking : SpatialAudioType()
    object None : SpatialAudioType()
}
