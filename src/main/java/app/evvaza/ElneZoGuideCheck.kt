/*
 * Works out whether the earphone's no-call shortcut is set, then syncs the flash-record guide
 * dialog with the left long-press key setting. A saved flag is used when present; otherwise the
 * dialog is checked, and its ready state is used if that check throws. When the left long-press
 * entry has pack info, that info is applied in a launched coroutine; when it has none, the
 * dialog's selection is reset. The selection state is always updated last, on the main thread,
 * with the same flag.
 */
package app.evvaza

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 读取耳机非通话时左键长按的配置，并刷新闪录引导弹窗的状态
 */
class ElneZoGuideCheck(
    private val savedFlag: Boolean?,
    private val dialog: ElneZoGuideDialog
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isEarphoneNoCallShortcutSet: Boolean = savedFlag ?: try {
            ElneZoGuideDialog.checkLongPressFlash(dialog)
        } catch (e: Exception) {
            e.printStackTrace()
            dialog.isReady
        }

        try {
            val earphoneNoCallCustomKeyEventList: List<TouchControlVm> =
                IDeviceManager.Companion.get().getCorrespondingToNoCallEvent(true)

            // Entries are matched by reference (===). If none matches, first() throws, and the
            // catch below skips both the apply and the reset.
            val correspondingToNoCallEvent = earphoneNoCallCustomKeyEventList.filter {
                it.mTextOnHeadphones === EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS
            }.first().mEarphoneNoCallCustomKeyEventPackInfoVm?.model as EarphoneNoCallCustomKeyEventPackInfo?

            if (correspondingToNoCallEvent != null) {
                // The launched job is not awaited, so it may finish after the final update below.
                scope.launch {
                    setEarphoneLongPress(
                        correspondingToNoCallEvent,
                        isEarphoneNoCallShortcutSet
                    )
                }
            } else {
                withContext(Dispatchers.Main) {
                    ResetSelectStateLambda(dialog, null).invoke(this, null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        withContext(Dispatchers.Main) {
            UpdateSelectStateLambda(
                dialog,
                isEarphoneNoCallShortcutSet,
                null
            ).invoke(this, null)
        }
    }

}
