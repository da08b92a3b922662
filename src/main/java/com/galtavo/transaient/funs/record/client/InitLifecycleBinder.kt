/*
 * Looks up the page lifecycle owner through StarrySky.pageLifecycle from the weak reference and
 * binds an InitLifecycleCleanup for this configuration to it. If the lookup yields null, nothing
 * is bound.
 */
package com.galtavo.transaient.funs.record.client

import androidx.lifecycle.LifecycleOwner
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import java.lang.ref.WeakReference

private class InitLifecycleBinder(
    private val initLifecycleRef: WeakReference<LifecycleOwner>,
    private val cof: StarrySkyConfiguration,
) {
    suspend operator fun invoke() {
        StarrySky.pageLifecycle(initLifecycleRef)?.let { owner ->
            StarrySky.bindLifecycle(owner, InitLifecycleCleanup(cof))
        }
    }
}
