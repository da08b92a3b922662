package notedetails

/**
 * Told when the offline note page has nothing to show.
 */
interface RepairConfirmListener {
    fun onEmptyState()
}
