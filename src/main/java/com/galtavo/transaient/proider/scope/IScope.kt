package com.galtavo.transaient.proider.scope

import app.utils.a0_2
import app.utils.d1_2

interface IScope {
    val scope: a0_2
    /**
     * Removes one registered entry; clear() below handles all of them and the scope.
     */
    fun clear(job: d1_2)
    fun clear()
    fun add(job: d1_2)
}
