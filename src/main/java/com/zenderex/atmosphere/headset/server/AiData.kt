/*
 * A closed set of three text payload variants. Each variant takes its own two mutable Boolean
 * flags as constructor properties, defaulting to false, and passes them up to the base so they can
 * be read through any AiData reference.
 */
package com.zenderex.atmosphere.headset.server

sealed class AiData(
    open var isSaveAlreadySendText: Boolean = false,
    open var isCheckLineBreak: Boolean = false,
) {
    /**
     * Unlike the other two variants, it keeps both text and originText.
     */
    data class ComplexLatter(
        val text: String,
        val originText: String,
        override var isSaveAlreadySendText: Boolean = false,
        override var isCheckLineBreak: Boolean = false,
    ) : AiData(isSaveAlreadySendText, isCheckLineBreak)


    data class OriginLatter(
        val text: String,
        override var isSaveAlreadySendText: Boolean = false,
        override var isCheckLineBreak: Boolean = false,
    ) : AiData(isSaveAlreadySendText, isCheckLineBreak)

    data class TranslateLatter(
        val text: String,
        override var isSaveAlreadySendText: Boolean = false,
        override var isCheckLineBreak: Boolean = false,
    ) : AiData(isSaveAlreadySendText, isCheckLineBreak)
}
