/*
 * Contract for an activity that exposes an updateApp action to its callers.
 */
package com.zenderex.atmosphere.protocol.ann

interface IUpdateActivity {
    fun updateApp()
}
