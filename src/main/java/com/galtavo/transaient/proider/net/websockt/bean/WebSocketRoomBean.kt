/*
 * Holds the room id nested under data in a pushed room message.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import java.io.Serializable

data class WebSocketRoomBean(
    var roomId: String? =  null
): Serializable
