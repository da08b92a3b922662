/*
 * Lists the three possible payment outcomes used by PayResource.
 */
package com.galtavo.transaient.basepaylibrary

enum class PayStatus {
    SUCCESS,
    FAILED,
    CANCEL
}
