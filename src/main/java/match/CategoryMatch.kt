package match

import com.zenderex.atmosphere.headset.EarSide
import com.zenderex.atmosphere.headset.MelraNexFilter
import earphone.storage.state.EarphoneRecordingRowItemVm

/** Whether the row is listed under [filter]: every row under ALL, else the rows of that bud. */
fun matchesCategory(row: EarphoneRecordingRowItemVm, filter: MelraNexFilter): Boolean = when (filter) {
    MelraNexFilter.ALL -> true
    MelraNexFilter.LEFT_ONLY -> row.model.side == EarSide.LEFT
    MelraNexFilter.RIGHT_ONLY -> row.model.side == EarSide.RIGHT
}
