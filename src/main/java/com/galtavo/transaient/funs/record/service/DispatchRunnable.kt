/*
 * Defers one of six fixed calls into other components by packing a selector and up to four untyped
 * arguments into a Runnable, which anything that accepts a Runnable can execute later. On each
 * run, the method picks the call by kind, casts the stored arguments to the types that call needs
 * and passes them straight through, keeping no state between runs.
 */
package com.galtavo.transaient.funs.record.service

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventInstructionPackInfo
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.recorder.MicrophoneSource
import com.galtavo.transaient.proider.router.RouterInterceptorImpl
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import com.db.dbtranslator.Translator
import com.zenderex.atmosphere.headset.server.InstructionService
import com.zenderex.atmosphere.router.link.RouterReturnCallback

import app.common.util.DialogFactory

import kotlin.jvm.internal.Ref

import app.upload.DispatchCallback

import app.tip.TipPresenterImpl

/**
 * The constructor checks nothing, so the creator must pair each kind with arguments of the
 * matching types; a mismatch shows up only when run executes.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?
) : Runnable {
    /**
     * Kinds 0 to 4 each select one call and any other value, negatives included, falls to the last
     * branch; a wrong type, or a null cast to a non-null type, throws out of run.
     */
    override fun run() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                StarrySkyServiceBinder.observeBtConnection(
                    target as MutableLiveData<MicrophoneSource>,
                    arg1 as StarrySkyServiceBinder,
                    arg2 as IRecordMethod,
                    arg3 as MicrophoneSource
                )
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                RouterInterceptorImpl.invokeStartActivityForResult(
                    target as RouterInterceptorImpl,
                    arg1 as Context,
                    arg2 as kotlin.jvm.functions.Function1<com.dbragon.router.tyy.core.model.BeanInterceptor, Unit>,
                    arg3 as RouterReturnCallback
                )
            }

            2 -> {
                val presenter = target as TipPresenterImpl
                // Typed as Context here but cast on to Activity below, so only an Activity works;
                // an application context would throw.
                val activity = arg1 as Context
                val msg = arg2 as String
                @Suppress("UNCHECKED_CAST")
                val callback = arg3 as kotlin.jvm.functions.Function1<View, Unit>
                val decorView = (activity as Activity).window.decorView
                presenter.showTip(decorView, msg, callback)
            }

            3 -> {
                val view = target as TorneRexCallbackView
                val sceneType = arg1 as SceneType
                @Suppress("UNCHECKED_CAST")
                val errorMessage = arg2 as Ref.ObjectRef<ErrorMessage?>
                @Suppress("UNCHECKED_CAST")
                val currentCallback = arg3 as kotlin.jvm.functions.Function0<Unit>
                // Holds the dialog so the callback can reach it after creation
                val dialogRef = Ref.ObjectRef<DialogVipUserRightUserUp>()
                // The error message is read from its holder now, so a value placed there later
                // isn't shown, and it may be null.
                val dialog = DialogFactory.createVipUserRightDialog(
                    view.context,
                    sceneType,
                    3,
                    errorMessage.element,
                    DispatchCallback(view, currentCallback, dialogRef, 6)
                )
                // The callback was built before the dialog existed and holds only the holder,
                // whose element stays null until this assignment; it comes before show so the
                // callback can find the dialog once the user acts on it.
                dialogRef.element = dialog
                dialog.show()
            }

            4 -> {
                Translator.translate(
                    target as Translator,
                    arg1 as String,
                    arg2 as String,
                    arg3 as String
                )
            }

            else -> {
                // Reached for kind 5 and for every value outside 0 to 4.
                InstructionService.onConnected(
                    target as InstructionService,
                    arg1 as EarphoneKeyeventInstructionPackInfo,
                    arg2 as BluetoothInstructionResult,
                    arg3 as Context
                )
            }
        }
    }
}
