package notedetails

/**
 * Told when the offline note page's app bar moves: offset is its vertical offset, zero or negative.
 */
interface NoteDetailsViewListener {
    fun onAppBarOffset(offset: Int)
}
