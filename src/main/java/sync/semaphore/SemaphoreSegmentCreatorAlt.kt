package sync.semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to createSegment, building the next semaphore segment.
object SemaphoreSegmentCreatorAlt :
    FunctionReferenceImpl(2, nj.i_2::class.java, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1),
    (Long, nj.j_2?) -> nj.j_2 {
    /**
     * Identical to SemaphoreSegmentCreator: a new segment from id and prev, last argument 0.
     */
    override fun invoke(id: Long, prev: nj.j_2?): nj.j_2 {
        return nj.j_2(id, prev, 0)
    }
}
