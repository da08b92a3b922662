/*
 * Models four broadcast modes as data objects with integer type codes 0 to 3, which
 * toAudioVideoTranslationBroadcastSource turns back into objects.
 */
package com.galtavo.entity.ann

sealed class AudioVideoTranslationBroadcastSource(val type: Int) {
    data object Original : AudioVideoTranslationBroadcastSource(0)
    data object Translation : AudioVideoTranslationBroadcastSource(1)
    data object TranslationAndOriginal : AudioVideoTranslationBroadcastSource(2)
    data object Off : AudioVideoTranslationBroadcastSource(3)
}
