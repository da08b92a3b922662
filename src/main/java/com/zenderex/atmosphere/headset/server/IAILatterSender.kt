/*
 * Declares suspending calls to send AiData and to signal the end of sending.
 */
package com.zenderex.atmosphere.headset.server

interface IAILatterSender {
    suspend fun senderEnd();
    suspend fun sender(data:AiData);
}
