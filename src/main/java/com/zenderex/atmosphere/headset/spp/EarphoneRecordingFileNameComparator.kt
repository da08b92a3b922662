package com.zenderex.atmosphere.headset.spp

import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem as RecordFileItem

// Sorts items in descending order of fileNameRaw.
class EarphoneRecordingFileNameComparator<T> : Comparator<RecordFileItem> {
    /**
     * The arguments are passed as (o2, o1), so the larger fileNameRaw comes first. Swapping them
     * gives ascending order.
     */
    override fun compare(o1: RecordFileItem, o2: RecordFileItem) =
        compareValues(o2.fileNameRaw, o1.fileNameRaw)
}
