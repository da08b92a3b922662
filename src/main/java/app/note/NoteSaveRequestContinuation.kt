// ContinuationImpl and Result.value are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.note

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ui.note.NoteSaveRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Resumes NoteSaveRequest.resolveCallSceneRecordFilePath. Each resume stores the result and
 * re-enters that method with null arguments, so the method reads its state from the fields below.
 */
class NoteSaveRequestContinuation(
    private val request: NoteSaveRequest,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var noteInfo: NoteInfoVm? = null
    var sceneType: SceneType? = null
    var result: Ref.ObjectRef<Any?>? = null
    var step: Int = 0
    var index: Int = 0
    var rawResult: Any? = null
    var flags: Int =0

    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.rawResult = result.value
        // The sign bit of flags is set on every resume, and OR keeps the lower bits, so flags 1
        // becomes Int.MIN_VALUE + 1.
        this.flags= this.flags or Int.MIN_VALUE
        return request.resolveCallSceneRecordFilePath(null, null, this)

    }
}
