package app.loadstate

/** The page states that a page's state callback receives (success, empty, error, loading, extra). */
typealias PageState = MivoViaEvent
