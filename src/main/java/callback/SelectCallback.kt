package callback

/** Told the number of rows selected in a note list each time the selection changes. */
typealias SelectCallback = (Int) -> Unit
