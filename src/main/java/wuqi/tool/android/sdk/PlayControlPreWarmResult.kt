package wuqi.tool.android.sdk

/**
 * Outcome of the play-control pre-warm step.
 *
 * [proceedToStartRecord] tells whether recording may start; [explicitFailureCode] carries a
 * non-zero error code when the step failed explicitly.
 */
data class PlayControlPreWarmResult(
    val proceedToStartRecord: Boolean,
    val explicitFailureCode: Int = 0,
) {
    /**
     * A code of 0 reads as no failure, so explicitFailure(0) stops recording while
     * hasExplicitFailure stays false.
     */
    val hasExplicitFailure: Boolean get() = explicitFailureCode != 0

    companion object {
        /**
         * Equal to timeoutContinue() under data-class equality, so the two outcomes cannot be told
         * apart afterwards.
         */
        fun ok(): PlayControlPreWarmResult = PlayControlPreWarmResult(proceedToStartRecord = true)

        fun explicitFailure(code: Int): PlayControlPreWarmResult =
            PlayControlPreWarmResult(proceedToStartRecord = false, explicitFailureCode = code)

        /** The wait timed out; recording still proceeds. */
        fun timeoutContinue(): PlayControlPreWarmResult = PlayControlPreWarmResult(proceedToStartRecord = true)
    }
}
