package app.offline3

import com.galtavo.entity.ann.IRecordMethod

/**
 * The page behind the more-settings dialog: what its help, clear, broadcast, record-control and
 * recording-method rows ask of it.
 */
interface DialogHost {
    fun openHelp()
    fun clearNote()
    fun switchAutoPlay()
    fun openRecordControl()
    fun onRecordMethodSelected(method: IRecordMethod)
}
