package com.galtavo.entity.ann

/**
 * this annotation used for audio type
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class AudioType {
    /**
     * Codes do not follow declaration order: speaker is 0, system sound 1, USB device 2.
     */
    companion object {

        /**
         * Indicates the system sound
         */
        const val AUDIO_TYPE_MEDIAPROJECTION = 1

        /**
         * Indicates the speaker sound
         */
        const val AUDIO_TYPE_AUDIO = 0

        /**
         * USB digital audio equipment
         */
        const val AUDIO_TYPE_DEVICE_MANAGER = 2
    }
}
