/*
 * Exposes isCabAiJumpSessionActive, a string resource id for blocking other messages, and an
 * integer code.
 */
package com.zenderex.atmosphere.protocol

import androidx.annotation.StringRes

interface ICabAiJumpSessionHost {
    val isCabAiJumpSessionActive: Boolean

    @StringRes
    fun cabAiJumpBlockOtherMessageResId(): Int

    fun cabAiOpenValueCode(): Int
}
