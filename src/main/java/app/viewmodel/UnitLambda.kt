package app.viewmodel

import app.loadstate.MivoViaEvent

/**
 * Takes a MivoViaEvent, ignores it and returns Unit.
 */
val ignoreMivoViaEvent = { event: MivoViaEvent -> Unit }
