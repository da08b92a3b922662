/*
 * Applies one streaming translation result under the proxy's starrySkyMutex on the main
 * dispatcher, and ignores any result whose taskId differs from proxy.translateTaskId.
 * enableFreeMode chooses which processor merges the result into the current note view model. The
 * note's last item is then stamped with the recording time and file size. Its details and
 * translation are copied onto the result, which is sent to the binder as a YyfyResult state.
 */
package com.galtavo.transaient.funs.record.service

import android.text.TextUtils
import app.insets.TimeSizeFormatKt.BYTE_UNIT
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnlineDataProxyTranslateResult(
    private val proxy: OnlineDataProxy,
    private val vm: StreamSpeechResultBeanVm,
) {

    suspend operator fun invoke() {
        proxy.starrySkyMutex.withLock {
            withContext(Dispatchers.Main) {
                if (TextUtils.equals(vm.mData.taskId, proxy.translateTaskId)) {
                    val noteVm: NoteInfoVm? = proxy.starryDataConfig.noteVm
                    if (proxy.enableFreeMode) {
                        // In either branch the !! means a null noteVm throws here, and it lets
                        // noteVm be used as non-null below.
                        proxy.yyfyRandomProcessor.process(vm, noteVm!!)
                    } else {
                        proxy.yyfyProcessor.process(vm, noteVm!!)
                    }
                    val noteInfoItemDetails = noteVm.noteInfo.noteInfoItemDetails
                    var bean: NoteInfoItemDetails? = null
                    if (noteInfoItemDetails != null) {
                        bean = noteInfoItemDetails.lastOrNull()
                    }
                    if (bean != null) {
                        val binder = (proxy.binder() as StarrySkyServiceBinder)
                        bean.longTime = binder.currentRecordTimeMs
                        // Integer division of the file length in bytes truncates any remainder,
                        // and a missing recordFile gives 0.
                        bean.size = (noteVm.recordFile?.length() ?: 0L) / BYTE_UNIT
                    }
                    val binder = (proxy.binder() as StarrySkyServiceBinder)
                    // With no last item, both fields become empty strings, yet the state is still
                    // notified.
                    vm.yyfyContentResult = bean?.details ?: ""
                    vm.yyfyTranResult = bean?.translation ?: ""
                    binder.notifyState(StarrySkyState.YyfyResult(vm))
                }
            }
        }
    }
}
