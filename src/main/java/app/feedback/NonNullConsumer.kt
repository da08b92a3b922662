package app.feedback

import app.loadstate.MivoViaEvent

// Ignores the event it receives.
val NonNullConsumer: (MivoViaEvent) -> Unit = { }
