package app.notes.flash

/** The number that a string holds (a time in seconds, say), or 0 when it holds none. */
fun String.parseLong(): Long = trim().toLongOrNull() ?: 0L
