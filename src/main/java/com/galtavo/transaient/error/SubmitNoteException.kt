/*
 * Signals a failed note submission with a fixed translated message; e is kept as a property rather
 * than as the cause, and the other fields are set after construction.
 */
package com.galtavo.transaient.error

import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt

//提交笔记失败返回
class SubmitNoteException(val e: Throwable? = null) :
    Exception(TranslateExt.getTranslate(R.string.data_submission_exception_caf718)) {
    var type = 0                    //错误码
    var wsId: String? = null        //工作流Id
    var wsAppKey: String? = null    //工作流内Id
    var currentNoteInfo: NoteInfo? = null
}
