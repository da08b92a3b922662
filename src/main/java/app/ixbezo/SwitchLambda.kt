/*
 * Packs a deferred UI update into a lambda whose three untyped slots are read according to kind.
 * Only kind 0 has a body, so every other kind does nothing.
 */
package app.ixbezo

import com.galtavo.transaient.databinding.ActivityVideoPcmAsrTestBinding
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity

/**
 * Several zero-argument lambdas sharing one class; [kind] selects the body that runs.
 */
class SwitchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : () -> Unit {
    /**
     * Kind 0 updates the ASR transcript view. Arguments that don't match the kind fail with
     * ClassCastException.
     */
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val asrResultBeanVm = first as AsrResultBeanVm
                val activity = second as VideoPcmAsrTestActivity
                val st = third as St
                // The view model's sentence is preferred, and the raw result's sentence, or an
                // empty string, is the fallback.
                var printSentence = asrResultBeanVm.mData.printSentence()
                if (printSentence.isBlank()) {
                    printSentence = st.getSentence() ?: ""
                }
                val trimStr = printSentence.trim()
                val content: String
                // When neither source has text, the state is left as it is and the transcript is
                // rebuilt from the activity's current state.
                if (trimStr.isBlank()) {
                    content = activity.getAsrText()
                } else {
                    // Partial results overwrite asrFinalText. Other results are appended to
                    // asrPartialText on a new line and clear asrFinalText: with prev "hello" and
                    // trimStr "world", asrPartialText becomes hello, a newline, then world.
                    if (st.isPartial()) {
                        activity.asrFinalText = trimStr
                    } else {
                        val prev = activity.asrPartialText
                        activity.asrPartialText = if (prev.isBlank()) trimStr else prev + "\n" + trimStr
                        activity.asrFinalText = ""
                    }
                    content = activity.getAsrText()
                }
                // The combined text is stored on the view model before the model is handed to the
                // transcription view.
                asrResultBeanVm.content = content
                val transcriptionTv = (activity.binding as ActivityVideoPcmAsrTestBinding).audioTranscriptionTv
                st.isPartial()
                transcriptionTv.showTranscript(asrResultBeanVm)
            }
        }
    }
}
