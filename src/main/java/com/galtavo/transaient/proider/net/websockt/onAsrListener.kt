/*
 * Speech recognition callbacks for start, partial results, emotion updates, errors and finish;
 * only onAsrEmotionResult has no empty default.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.St

interface onAsrListener {
    fun onAsrStart() {}

    fun onAsrNext(result: AsrResultBeanVm, st: St) {}

    // 情绪更新
    fun onAsrEmotionResult(st: St)

    fun onAsrError(asrError: AsrError) {}

    fun onAsrFinish() {}

}
