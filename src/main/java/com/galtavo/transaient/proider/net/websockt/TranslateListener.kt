/*
 * Callbacks for translation text results and for synthesized speech audio with its id, optional
 * file name and text; both default to no-ops.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

interface TranslateListener {
    /**
     * 翻译结果
     */
    fun onTranslateResult(result: StreamSpeechResultBeanVm) {}
    /**
     * 语音合成结果
     * @param result 合成结果
     * @param text 合成文字
     */
    fun onSpeechSynthesis(
        result: ByteArray,
        id: String,
        fileName: String?,
        text: String,
    ) {

    }
}
