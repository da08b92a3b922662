/*
 * Contract for holding a coroutine scope and tracking, removing or clearing d1_2 entries.
 */
package com.galtavo.transaient.proider.scope

import kotlinx.coroutines.CoroutineScope
import app.utils.d1_2

interface IScope {
    val scope: CoroutineScope
    fun clear(job: d1_2)
    fun clear()
    fun add(job: d1_2)
}
