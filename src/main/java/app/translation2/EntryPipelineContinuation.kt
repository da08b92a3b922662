/*
 * Holds the suspended state of the activity's entry pipeline between resumptions. Each resume
 * stores the incoming result, flags label and re-enters runEntryPipeline with this same object, so
 * the pipeline reads back the fields it saved before suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EntryPipelineContinuation(
    private val activity: AudioVideoTranslationActivity,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedActivity: AudioVideoTranslationActivity? = null
    var label: Int = 0
    var ownerV: Any? = null
    var startedAt: Long = 0
    var stepCtx: kotlin.jvm.internal.x_2? = null

    override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    fun invokeSuspend(`object`: Result<Any?>): Any? {
        this.ownerV = `object`
        // OR-ing Int.MIN_VALUE sets only the sign bit of label, so its low bits keep the step
        // number while the pipeline can tell that this is a resumption.
        this.label = this.label or Int.MIN_VALUE
        return activity.runEntryPipeline(this)
    }
}
