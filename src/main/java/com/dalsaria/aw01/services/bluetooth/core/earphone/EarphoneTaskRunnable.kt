/*
 * Packs a task code and three untyped slots into one Runnable, so deferred work for the OTA, GATT,
 * chat, dialog and instruction code can be posted as one type. run casts the slots to the types
 * each code expects and forwards them to a static or instance call. A caller that puts the wrong
 * type in a slot gets a ClassCastException when the task runs, not when it is built. Any code
 * outside 0 to 12, including a negative one, reaches the PAGView branch.
 */
package com.dalsaria.aw01.services.bluetooth.core.earphone

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import app.ble.notify.EarphoneGattHandler
import app.translate.chat.PausedState
import app.translate.chat.TranslateChatLeftBinder
import app.translate.chat.TranslateChatRightBinder
import summary.SummarizeTemplateListener
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAiFunctionKeyNotifyPackInfo
import com.galtavo.transaient.databinding.LayoutTranslateChatLeftBinding
import com.galtavo.transaient.databinding.LayoutTranslateChatRight3Binding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.interceptor.ErrorHandlingInterceptor
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.RandomTwoChatRecyclerView
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateDialog
import com.galtavo.transaient.ui.test.offline.TestOfflineActivity
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.headset.server.InstructionService
import com.zenderex.therouter.router.Navigator
import com.zenderex.therouter.router.action.ActionManager
import com.zenderex.therouter.router.interceptor.NavigationCallback
import kotlin.jvm.internal.y_2
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Runs one of several deferred tasks; [taskType] selects the task, the other fields carry its arguments.
 */
class EarphoneTaskRunnable : Runnable {
    /**
     * Read only by run; it fixes how the other three slots are cast.
     */
    @JvmField
    val taskType: Int
    /**
     * The object most branches act on or pass first; its type depends on taskType.
     */
    @JvmField
    val target: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val value: Any?

    constructor(target: Any?, extra: Any?, value: Any?, taskType: Int) {
        // Slot order is target, extra, value.
        this.taskType = taskType
        this.target = target
        this.extra = extra
        this.value = value
    }

    /**
     * Overload with a typed target and a String extra; note that value comes before extra here,
     * though both end up in the same fields.
     */
    constructor(target: KeyEvent.Callback?, value: Any?, extra: String?, taskType: Int) {
        this.taskType = taskType
        this.target = target
        this.value = value
        this.extra = extra
    }

    /**
     * Every branch casts without checks, so a slot of the wrong type fails here.
     */
    override fun run() {
        when (taskType) {
            // The progress value may be null.
            0 -> {
                EarphoneOtaCallbackBridge.dispatchCallback(target as EarphoneOtaCallbackBridge, extra as String, value as Float?)
            }

            // Starts the notify retry with 0 as the last argument.
            1 -> {
                (target as EarphoneGattHandler).scheduleNotifyRetry(extra as BluetoothDevice, value as BluetoothGatt, 0)
            }

            // Both the extra and value slots are cast to y_2.
            2 -> {
                ErrorHandlingInterceptor.showTokenInvalidDialog(target as Activity, extra as y_2, value as y_2)
            }

            // The view travels in value and the string in extra, the reverse of the call's
            // parameter order.
            3 -> {
                AiChatSceneActivity.initBg(target as AiChatSceneActivity, value as DbImageView,extra as String)
            }

            // Left chat item: runs only when the translation is non-empty, which also keeps the !!
            // below from throwing. It shows loading, then, when a request and source language code
            // exist, queues a PausedState with 0 and asks for phonetics with the request's current
            // busy flag.
            4 -> {

                val targetItem: TranslateChatLeftItem = target as TranslateChatLeftItem
                val extraHolder: BaseDataBindViewHolder = extra as BaseDataBindViewHolder
                val valueBinder: TranslateChatLeftBinder = value as TranslateChatLeftBinder
                val translation = targetItem.translation

                if (!TextUtils.isEmpty(translation)) {

                    (extraHolder.binding as LayoutTranslateChatLeftBinding).voiceView.showLoading();

                    (valueBinder.getAdapter() as TranslateChatAdapter).getTranslationRequest()?.let {

                        it.langFrom?.langCode?.let { langCode ->

                            (valueBinder.getAdapter() as TranslateChatAdapter).getTranslationRequest()?.enqueueState(PausedState(targetItem, 0));

                            (valueBinder.getAdapter() as TranslateChatAdapter).getTranslationRequest()?.let { request ->
                                request.requestPhonetic(
                                    targetItem.id,
                                    targetItem.role,
                                    translation!!,
                                    langCode,
                                    request.busy.get()
                                );
                            }
                        }
                    }
                }
            }

            // Right chat item, using the right layout and langTo. Unlike case 4, the PausedState
            // is queued before the target language is checked, so it is queued even when langTo is
            // null.
            5 -> {

                val targetItem: TranslateChatRightItem = target as TranslateChatRightItem
                val extraHolder: BaseDataBindViewHolder = extra as BaseDataBindViewHolder
                val valueBinder: TranslateChatRightBinder = value as TranslateChatRightBinder
                val translation = targetItem.translation

                if (!TextUtils.isEmpty(translation)) {

                    (extraHolder.binding as LayoutTranslateChatRight3Binding).voiceView.showLoading();

                    (valueBinder.getAdapter() as TranslateChatAdapter).getTranslationRequest()?.enqueueState(PausedState(targetItem, 0));
                    (valueBinder.getAdapter() as TranslateChatAdapter).getTranslationRequest()?.let {

                        it.langTo?.langCode?.let { langCode ->

                            (valueBinder.getAdapter() as TranslateChatAdapter).getTranslationRequest()?.let { request ->
                                request.requestPhonetic(
                                    targetItem.id,
                                    targetItem.role,
                                    translation!!,
                                    langCode,
                                    request.busy.get()
                                );
                            }
                        }
                    }
                }
            }
            // Queues the paused state on the view's adapter request, then sends the item's id and
            // translation with the language code from extra.
            6 -> {
                val targetView = target as RandomTwoChatRecyclerView
                val valueMessage = value as TranslateChatItem
                val lanCode = extra as String
                targetView.chatAdapter.getTranslationRequest()?.enqueueState(PausedState(valueMessage, 0))
                StarrySky.sendYyhcMessage(valueMessage.id, valueMessage.translation!!, lanCode)
            }
            // Extra carries the listener and target must be a FragmentActivity for the dialog.
            7 ->{
                @Suppress("UNCHECKED_CAST")
                val templates = value as List<Nothing>
                AiSummarizeTemplateDialog(target as FragmentActivity, templates, extra as SummarizeTemplateListener).show()
            }

            // Writes the recognised text and the translated text, each after a fixed label, into
            // the activity's two text views.
            8 -> {
                val targetInstance = target as TestOfflineActivity
                val source = extra as String
                val englishText = value as String

                targetInstance.recognitionTextView.setText("识别内容: $source")
                targetInstance.translationTextView.setText("翻译内容: $englishText")
            }
            // The Context travels in value for this branch and the next one.
            9 -> {
                InstructionService.dispatchCabAiOpen(target as CabAIOpenPackInfo, extra  as BluetoothInstructionResult, value as Context)
            }

            10 -> {
                InstructionService.dispatchCabAiDialogControl(target as BluetoothInstructionResult, extra as y_2, value as Context)
            }
            // Here target is the InstructionService instance itself and extra is the result.
            11 -> {
                InstructionService.dispatchEarphoneAiFunctionKey(target as InstructionService,  extra  as BluetoothInstructionResult, value as EarphoneAiFunctionKeyNotifyPackInfo)
            }
            // Slots map to Navigator, Context and NavigationCallback.
            12 -> {
                ActionManager.a(target as Navigator, extra as Context, value as NavigationCallback)
            }
            else -> {
                // Reached by every code not listed above.
                PAGView.a(target as PAGView, extra as String, value as PAGFile.LoadListener)
            }
        }
    }
}
