/*
 * Always throws an ErrorMsgException with code "200000" and source set to from. Its message is the
 * given one, or errorToString of 200000 when that is null or empty.
 */
package com.galtavo.transaient

import android.text.TextUtils
import com.zenderex.atmosphere.headset.server.errorToString
import app.error.ErrorMsgException

object ErrorThrowingLambda : (String, String?) -> Nothing {
    override fun invoke(from: String, message: String?): Nothing {
        val msg = if (!TextUtils.isEmpty(message)) message else 200000.errorToString()
        throw ErrorMsgException("200000", msg!!).also {
            it.source = from
        }
    }
}
