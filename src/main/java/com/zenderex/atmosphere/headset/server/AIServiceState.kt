/*
 * Three sealed states that are plain classes, so instances compare by identity.
 */
package com.zenderex.atmosphere.headset.server

sealed class AIServiceState {

    class IDLE : AIServiceState()

    class BEGIN : AIServiceState()

    class END : AIServiceState()
}
