package app.loadstate

/**
 * The extra page of an offline note that is still to be transcribed: the note details page shows
 * the record-to-text page (TorneRexPage) for it.
 */
object ExPageState : ExceptionPage()
