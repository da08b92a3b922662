package note

import java.util.concurrent.atomic.AtomicLong

/**
 * Hears the note player's progress bar: each progress change, and the start and end of a drag
 * (the end with the position it was dropped at).
 */
interface NoteProgressCallback {
    fun onProgressChanged(atomicLong: AtomicLong)

    fun onStartTrackingTouch()

    fun onStopTrackingTouch(atomicLong: AtomicLong)
}
