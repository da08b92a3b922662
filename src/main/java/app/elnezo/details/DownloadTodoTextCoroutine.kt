/*
 * Calls down with the current shared DefaultRequestState.label. Only a successful, non-empty
 * string replaces that label and posts t; otherwise nothing changes and nothing is posted.
 */
package app.elnezo.details

import android.text.TextUtils
import app.ble.notify.BluetoothHelpers
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest

suspend fun downloadTodoTextCoroutine( elneZoRequest: ElneZoDetailsRequest, t: AppEvent) {
    val getteInteractor = BluetoothHelpers.getNoteInteractor()
    val execute = getteInteractor.down(DefaultRequestState.label)
    //判断execute 是否不为空
    if (execute.isSuccess && !TextUtils.isEmpty(execute.getOrNull() as String?)) {
        DefaultRequestState.label = execute.getOrNull()!! as String
        elneZoRequest.postResult(t)
    }
}
