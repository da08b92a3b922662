package app.fenmelin

/**
 * The flash record screen's state: idle, recording, cancelling, and the two detail views; the
 * guide dialog also switches on the unavailable, attention and camera states.
 */
enum class FlashStatus {
    FLASH_STATUS_IDLE,
    FLASH_STATUS_RECORDING,
    FLASH_STATUS_CANCELING,
    FLASH_STATUS_IN_DETAIL,
    FLASH_STATUS_RECORDED_DETAIL,
    UNAVAILABLE,
    ATTENTION_NEEDED,
    CAMERA_NOT_READY
}
