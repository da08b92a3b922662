/*
 * Implements IScope with one scope built at construction and a thread-safe list of added d1_2
 * entries that clear() empties.
 */
package com.galtavo.transaient.proider.scope

import cg.h_2
import kotlinx.coroutines.CoroutineScope
import app.utils.d1_2
import app.utils.j0_2
import java.util.concurrent.CopyOnWriteArrayList
import yc.a_2

class ScopeProvider : IScope {
    private val mScope = h_2.x(j0_2.b + h_2.y())

    private val list: CopyOnWriteArrayList<d1_2> = CopyOnWriteArrayList<d1_2>()

    override fun clear(mJob: d1_2) {
        list.remove(mJob)
    }

    override fun clear() {
        // The loop walks a snapshot, so adds or removes from other threads cannot break it; each
        // entry gets a(null) before the list empties.
        for (mJob in list) {
            mJob.a(null)
        }
        list.clear()
        a_2.h(mScope.coroutineContext, null)
    }

    override fun add(mJob: d1_2) {
        list.add(mJob)
    }

    override val scope: CoroutineScope
        get() = mScope
}
