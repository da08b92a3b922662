/*
 * No-op suspend handler matching the session send signature. It ignores the session, the chunk
 * list and the needResponse flag, then returns Unit at once.
 */
package com.zenderex.atmosphere.headset.av

import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession

private class WorkerSessionSuspendLambda : suspend (HeadsetPcmPlayControlSession, List<Pair<ByteArray, String?>>, Boolean) -> Unit {
        override suspend fun invoke(
            playControlSession: HeadsetPcmPlayControlSession,
            sendPcmList: List<Pair<ByteArray, String?>>,
            needResponse: Boolean
        ) = Unit
    }
