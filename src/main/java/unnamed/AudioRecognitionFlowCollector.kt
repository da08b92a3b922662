/*
 * Handles each chunk of float samples while the manager has a listener. It appends the chunk to
 * the shared sample buffer, picks the forward or reverse recognizer and translator, and feeds
 * whole VAD windows to the segmenter. Each returned segment is recognized, translated and posted
 * to the UI thread. A tail shorter than one window waits for the next chunk.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.db.dbtranslator.Recognizer
import com.db.dbtranslator.Translator
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import recognition.Recognizing
import recognition.Waiting
import java.util.Arrays

/**
 * Collects the manager's audio chunks: buffers them, cuts VAD windows, recognizes and translates
 * each segment, and posts the result to the manager's listener (StateCollector's case 0).
 */
class AudioRecognitionFlowCollector(private val manager: AudioRecognitionManager) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val newSamples = value as FloatArray
        // With no listener the chunk is dropped, not buffered.
        if (manager.errorListener != null) {
            // [1] 将新读取到的采样点追加到主缓冲区
            var currentSamples = newSamples
            if (manager.sampleBuffer.isNotEmpty()) {
                // For example, 300 buffered and 200 new samples give a 500-sample array with the
                // old samples first.
                val combined = Arrays.copyOf(manager.sampleBuffer, manager.sampleBuffer.size + currentSamples.size)
                System.arraycopy(currentSamples, 0, combined, manager.sampleBuffer.size, currentSamples.size)
                currentSamples = combined
            }
            manager.sampleBuffer = currentSamples

            // [2] 如果当前是等待状态，切换为识别中
            if (manager.modelState.value is Waiting) {
                manager.modelState.value = Recognizing
            }

            // [3] 根据配置选择使用哪个识别引擎以及翻译器
            val translator: Translator
            val recognizer: Recognizer
            val config = manager.configuration
            val selectModel = manager.offlinePackage

            // 非同传场景且当前语言与离线包方向不一致时，使用反向识别器与翻译器
            if (config != null && config.mSceneType !is SceneType.SimultaneousInterpretation &&
                selectModel != null && (config.mCurrentOriginLanguageBean.langCode != selectModel.mSourceLang.langCode ||
                        config.mCurrentTargetLanguageBean.langCode != selectModel.mTargetLang.langCode)) {
                recognizer = manager.mReverseRecognizer
                translator = manager.mReverseTranslator
            } else {
                recognizer = manager.mRecognizer
                translator = manager.mPositiveTranslator
            }

            // [4] 滑动窗口处理缓冲区，只要数据长度够 VAD 的一个窗口 (vadWindowSize) 就进行处理
            var offset = 0
            var isProcessed = false
            // Runs once per whole window. With a 512-sample window and 1300 samples, offsets 0 and
            // 512 are processed and 276 samples remain.
            while (offset <= manager.sampleBuffer.size - manager.vadWindowSize) {
                val end = offset + manager.vadWindowSize
                // 截取一个窗口长度的数据给 VAD
                val clippedRange = manager.sampleBuffer.copyOfRange(offset, end)

                val obj = manager.vadSSegmenter.processInput2(clippedRange, false)

                // VAD 返回语音片段与整数信息时进行识别和翻译
                if (obj != null && obj.size == 2) {
                    // The second element becomes the flag, which RecognitionResultRunnable treats
                    // as a full result when it is 1 and a partial result otherwise.
                    val duration = obj[1] as Int
                    val clippedBuf = obj[0] as FloatArray
                    val voiceRes = recognizer.recognize(clippedBuf)
                    val translateRes = translator.translate(voiceRes)
                    Log.e("AudioRecognitionManager", "voiceRes: $voiceRes translateRes: $translateRes")

                    // Recognition and translation run on the collecting coroutine's thread; only
                    // the delivery to the listener moves to the UI thread.
                    ThreadUtils.runOnUiThread(RecognitionResultRunnable(duration, manager, voiceRes, translateRes))
                }

                isProcessed = true
                offset = end
            }

            // [5] 将未消耗完的剩余数据保留到缓冲区
            if (isProcessed) {
                // A buffer consumed exactly to its end becomes empty, and the next chunk is
                // appended to what is kept here.
                manager.sampleBuffer = if (offset < manager.sampleBuffer.size) {
                    manager.sampleBuffer.copyOfRange(offset, manager.sampleBuffer.size)
                } else {
                    FloatArray(0)
                }
            }

            // Suspends 10 ms after each chunk before the next one is collected.
            delay(10L)
        }
    }
}
