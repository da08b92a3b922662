/*
 * Suspending no-op block that returns Unit at once without suspending.
 */
package com.zenderex.atmosphere.headset.av

private object WorkerEmptySuspendBlock : suspend () -> Unit {
        override suspend fun invoke() = Unit
    }
