package sync.semaphore

// Releases the waiter's owner on cancellation; the non-zero variant records the owner first.
class SemaphoreCancellationHandler(
    private val owner: nj.d_2,
    private val waiter: nj.c,
    private val caseIndex: Int
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The cause is ignored; both branches end with the same owner.d(waiter.b) call.
        when (caseIndex == 0) {
            true -> { owner.d(waiter.b) }
            else -> { nj.d_2.h.set(owner, waiter.b); owner.d(waiter.b) }
        }
    }
}
