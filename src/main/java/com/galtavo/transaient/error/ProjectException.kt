/*
 * Wraps errors in a general exception; when the cause is a ProjectApiException, the cause's direct
 * message is reported instead of the message passed in.
 */
package com.galtavo.transaient.error

open class ProjectException(
    errorMsg: String? = null,
    e: Throwable? = null
) : Exception(errorMsg, e) {

    override val message: String?
        get() {
            return if (cause is ProjectApiException) {
                (cause as? ProjectApiException)?.getDirectMessage()
            } else {
                super.message
            }
        }

    override fun toString(): String {
        return super.toString() + " " + cause
    }

}
