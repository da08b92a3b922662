package app.ixbezo

import com.galtavo.transaient.databinding.ActivityVideoPcmAsrTestBinding
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity
import yg.a2_2
import java.io.ByteArrayInputStream
import java.lang.reflect.Type

/**
 * Several zero-argument lambdas sharing one class; [kind] selects the body that runs.
 */
class SwitchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : () -> Any? {
    /**
     * Runs one of three bodies: 0 updates the ASR transcript view, 1 returns a generic supertype,
     * any other value parses the stream. Arguments that don't match the kind fail with
     * ClassCastException.
     */
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val asrResultBeanVm = first as AsrResultBeanVm
                val activity = second as VideoPcmAsrTestActivity
                val st = third as St
                // The sentence from the result data takes priority. st's sentence is used only
                // when that one is blank, and a null sentence becomes "".
                var printSentence = asrResultBeanVm.getMData().printSentence()
                if (printSentence.isBlank()) {
                    printSentence = st.getSentence() ?: ""
                }
                val trimStr = printSentence.trim()
                val content: String
                // Blank text leaves both the partial and the final text untouched, so the view
                // shows the current transcript again.
                if (trimStr.isBlank()) {
                    content = activity.getAsrText()
                } else {
                    if (st.isPartial()) {
                        activity.asrFinalText = trimStr
                    } else {
                        val prev = activity.asrPartialText
                        // Each non-partial result is appended on a new line, so "a" then "b" gives
                        // "a\nb". The final text is then cleared.
                        activity.asrPartialText = if (prev.isBlank()) trimStr else prev + "\n" + trimStr
                        activity.asrFinalText = ""
                    }
                    content = activity.getAsrText()
                }
                asrResultBeanVm.setContent(content)
                val transcriptionTv = (activity.getBinding() as ActivityVideoPcmAsrTestBinding).audioTranscriptionTv
                st.isPartial()
                transcriptionTv.showTranscript(asrResultBeanVm)
                Unit
            }
            1 -> {
                // Resolves the Java reflection type of a supertype of the owning class
                val descriptor = (first as ti.b0_2).w0().b()
                if (descriptor !is eh.f_2) {
                    throw cg.j_2("Supertype not a class: $descriptor", 2)
                }
                val superClass = a2_2.k(descriptor)
                    ?: throw cg.j_2("Unsupported superclass of ${second as yg.x_2}: $descriptor", 2)
                val jClass = (third as yg.b0_2).b
                val genericSuperclass: Type
                // A direct superclass match uses genericSuperclass. Otherwise the matching
                // interface's index in interfaces selects the same entry in genericInterfaces,
                // which Java reflection keeps in the same order.
                if (jClass.superclass == superClass) {
                    genericSuperclass = jClass.genericSuperclass!!
                } else {
                    val interfaces = jClass.interfaces
                    val index = interfaces.indexOf(superClass)
                    // The descriptor's class is neither the superclass nor any interface of
                    // jClass.
                    if (index < 0) {
                        throw cg.j_2("No superclass of ${second as yg.x_2} in Java reflection for $descriptor", 2)
                    }
                    genericSuperclass = jClass.genericInterfaces[index]!!
                }
                genericSuperclass
            }
            else -> {
                val parser = first as di.b0_2
                val stream = second as ByteArrayInputStream
                val registry = (third as ri.q_2).b.a.p
                (parser as di.c).a(stream, registry)
            }
        }
    }
}
