/*
 * Switches to the main dispatcher, runs NoteSaveFinishState for the given file path there and
 * suspends until it completes.
 */
package com.galtavo.transaient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PersistPathLambda(
    private val filePath: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main, NoteSaveFinishState(filePath))
    }
}
