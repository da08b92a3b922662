/*
 * Mode 0 sets edit mode to the flag and clears select-all; every other mode only sets select-all
 * to the flag.
 */
package earphone.storage.state

class DownloadStateTransform(private val flag: Boolean, private val mode: Int) :
    (EarphoneModeState) -> EarphoneModeState {
    override fun invoke(it: EarphoneModeState): EarphoneModeState {
        return when (mode) {
            0 -> it.copy(isEditMode = flag, isAllSelectedMode = false)
            1 -> it.copy(isAllSelectedMode = flag)
            else -> it.copy(isAllSelectedMode = flag)
        }
    }
}
