/*
 * Defines a closed set of chat events, so a `when` over them can be exhaustive; only Receive
 * carries data.
 */
package com.galtavo.transaient.proider.net.chat

sealed class ChatEvent {

    object Prepare:ChatEvent()

    object Prepare_Chat:ChatEvent()

    object LOADING:ChatEvent()

    object Start:ChatEvent()

    /**
     * type may be null, while response must always be a non-null string.
     */
    data class Receive(val type: String?, val response: String):ChatEvent()

    object Error:ChatEvent()

    object Close:ChatEvent()

    object WaitFileState:ChatEvent()

    object History:ChatEvent()

    object Termination:ChatEvent()
}
