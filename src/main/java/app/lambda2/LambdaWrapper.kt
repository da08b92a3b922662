/*
 * Packs many small one-argument callbacks into one class: each instance holds a captured target
 * and an integer kind, and every entry point switches on kind to decide how to treat the target
 * and the argument. The generic invoke(Any?) is the dispatcher. It casts the argument and forwards
 * to typed methods (invoke(StarrySkyConfiguration), invoke(Int), describeElement, setupImageView
 * and accept), which switch on kind again, so a kind must be handled the same way in both places.
 * The work ranges from writing Compose snapshot state and tracing Bluetooth resolve events to
 * wiring child views into their owners and handing results to a receiver.
 */
package app.lambda2

import android.view.View
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.SnapshotMutableDoubleStateImpl
import androidx.compose.runtime.SnapshotMutableFloatStateImpl
import androidx.compose.runtime.SnapshotMutableIntStateImpl
import androidx.compose.runtime.SnapshotMutableLongStateImpl
import androidx.compose.runtime.SnapshotMutableStateImpl
import androidx.compose.runtime.e0_2
import androidx.compose.runtime.f0_2
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.general.ChatSkill
import com.galtavo.entity.livedata.UnPeekMutableLiveData
import com.galtavo.transaient.AiElneZoOperateImpl
import com.galtavo.transaient.MivoViaOperateImpl
import com.galtavo.transaient.R
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.call_translation.WelnoVelMoreSettingsDialog
import com.galtavo.transaient.ui.chat.chat.dailog.SelectItemDialog
import com.galtavo.transaient.ui.chat.chat.view.AiChatInputLoadingView
import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteStateView
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureStateView
import com.galtavo.transaient.ui.chat.chat.view.CircularFullProgressView
import com.galtavo.transaient.ui.chat.chat.view.CircularProgressView
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryRecyclerView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.headset.EarphoneInstructionCallbacks
import app.utils.CompletionState
import app.utils.ResultReceiver
import app.utils.ResumableReceiver
import app.tws.BleManagerDeps2
import app.tws.BleTracer
import app.earphone.CabMacResolvedEvent
import app.earphone.CommandNotReadyEvent
import app.earphone.CommandReadyEvent
import app.earphone.ResolveBusyEvent
import app.earphone.ResolveErrorEvent
import app.earphone.ResolveEvent
import app.earphone.ResolveFailedEvent
import app.error.RequestHelper
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.image.ImageUtilsKt.loadImageFromSource
import app.chat.ui.InputLoadingClickHandler
import app.chat.ui.LayoutStyler
import app.loader.ViewConfigurator
import app.selvevio.SelvevioAccountDialog
import app.selvevio.SelvevioUnbindCoroutine
import app.lifecycle.LifecycleScopes
import app.drawable.DrawableBuilder
import chat.note.ChatRequestProcessor
import predicate.TipMessage
import predicate.TipMessageRequest
import unnamed.StringHelper
import kotlin.jvm.internal.Lambda

/** One-argument lambda shared by several call sites; [kind] selects which one it serves. */
class LambdaWrapper(@JvmField val target: Any?, @JvmField val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Sets the captured target as the configuration's listener. The generic invoke sends kinds 10,
     * 11 and 24 here, and kind 24 lands in the else branch, so its target must be an
     * AiChatLanguageInputView.
     */
    fun invoke(configuration: StarrySkyConfiguration) {
        when (this.kind) {
            10 -> {
                configuration.listener = this.target as AiElneZoOperateImpl
                // Only kind 10 also turns off the persistent connection; the other kinds leave
                // that flag as it was.
                configuration.initPersistentConnection = false
            }
            11 -> configuration.listener = this.target as MivoViaOperateImpl
            else -> configuration.listener = this.target as AiChatLanguageInputView
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(v: Any?): Any? {
        // Each branch casts target and argument to the types its kind expects, so a mismatched
        // type throws ClassCastException instead of being skipped. Any kind not listed reaches the
        // else branch and is treated as a Boolean confirmation.
        when (this.kind) {
            // Kinds 0 to 2 return the rendered text from describeElement instead of Unit.
            0 -> return describeElement(v)
            1 -> return describeElement(v)
            2 -> return describeElement(v)
            3 -> {
                StringHelper.checkValue(v)
                this.target as e0_2
                throw NullPointerException()
            }
            // Kinds 4, 9 and 19 all go through accept, which switches on kind a second time.
            4 -> accept(v)
            // Numeric arguments arrive boxed and are converted through Number; for example, an Int
            // 3 given to kind 5 stores 3.0.
            5 -> (this.target as SnapshotMutableDoubleStateImpl).doubleValue = (v as Number).toDouble()
            6 -> (this.target as SnapshotMutableFloatStateImpl).floatValue = (v as Number).toFloat()
            // Kinds 7, 12, 20 and 22 forward an Int to invoke(Int); kind 22 falls into its else
            // branch and dismisses a SelectItemDialog.
            7 -> invoke((v as Number).toInt())
            8 -> (this.target as SnapshotMutableLongStateImpl).longValue = (v as Number).toLong()
            9 -> accept(v)
            10 -> invoke(v as StarrySkyConfiguration)
            11 -> invoke(v as StarrySkyConfiguration)
            12 -> invoke((v as Number).toInt())
            13 -> {
                // Maps each resolve event subtype to a trace stage (skip, start, success, pending,
                // error, fail) under the same "cab_mac_resolve" name; because the when is a
                // statement, an event of any other subtype is ignored.
                when (val ev = v as ResolveEvent) {
                    is ResolveBusyEvent -> {
                        val tracer = (this.target as f0_2).b as BleTracer
                        // Busy and failed events carry no attempt number, so null fills that slot
                        // and the reason is passed as an extra pair.
                        tracer.trace("cab_mac_resolve", "skip", "earphone", ev.mac, null, ev.requestId, null, null, "reason" to ev.reason)
                    }

                    is CommandReadyEvent -> {
                        val tracer = (this.target as f0_2).b as BleTracer
                        tracer.trace("cab_mac_resolve", "start", "earphone", ev.mac, null, ev.requestId, ev.attempt, null)
                    }

                    is CabMacResolvedEvent -> {
                        val tracer = (this.target as f0_2).b as BleTracer
                        // On success the resolved cabMac is recorded as an extra pair, with
                        // fromCache passed as false.
                        tracer.trace("cab_mac_resolve", "success", "earphone", ev.mac, null, ev.requestId, ev.attempt, null, "cabMac" to ev.cabMac, "fromCache" to false)
                    }

                    is CommandNotReadyEvent -> {
                        val tracer = (this.target as f0_2).b as BleTracer
                        tracer.trace("cab_mac_resolve", "pending", "earphone", ev.mac, null, ev.requestId, ev.attempt, null, "cabMac" to ev.cabMac)
                    }

                    is ResolveErrorEvent -> {
                        val tracer = (this.target as f0_2).b as BleTracer
                        // The error object goes into the error slot, and no extra pairs are added.
                        tracer.trace("cab_mac_resolve", "error", "earphone", ev.mac, null, ev.requestId, ev.attempt, ev.error)
                    }

                    is ResolveFailedEvent -> {
                        val tracer = (this.target as f0_2).b as BleTracer
                        tracer.trace("cab_mac_resolve", "fail", "earphone", ev.mac, null, ev.requestId, null, null, "reason" to ev.reason)
                    }
                }
            }
            14 -> {
                // Reads the device state from the provider on every call, so the answer reflects
                // the state at call time; this kind returns the Boolean instead of Unit.
                return ((this.target as BleManagerDeps2).deviceStateProvider.invoke() as TwsDeviceState).hasEarphoneCommandLink()
            }
            15 -> (this.target as UnPeekMutableLiveData<TwsDeviceState>).setOrPostValue(v as TwsDeviceState)
            16 -> (this.target as View.OnClickListener).onClick(v as View)
            17 -> {
                val s = v as TipMessage
                // Acts as a match test: it returns true when the message's key equals the captured
                // request's key.
                return s.key == (this.target as TipMessageRequest).key
            }
            18 -> {
                val s = v as DownloadParent
                // Two download entries match when their downId values are equal, even if they are
                // different objects.
                return s.downId() == (this.target as DownloadParent).downId()
            }
            // Receives the boxed Result and hands it on unchanged
            19 -> accept(v as Result<Any?>)
            20 -> invoke((v as Number).toInt())
            21 -> {
                // Receive events are dropped; every other chat event is passed to the processor's
                // chatRequest via emit.
                when (val event = v as ChatEvent) {
                    is ChatEvent.Receive -> {
                    }
                    else -> (this.target as ChatRequestProcessor).chatRequest.emit(event)
                }
            }
            22 -> invoke((v as Number).toInt())
            23 -> setupImageView(v as DbImageView)
            24 -> invoke(v as StarrySkyConfiguration)
            25 -> {
                val progressView = v as CircularFullProgressView
                (this.target as AiChatNoteStateView).progressView = progressView
                // Stores the view on its owner, sizes it to 24 by 24 pt converted to pixels, and
                // hides it until progress needs to show.
                progressView.setFrameLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), LayoutStyler.noteProgressLayout)
                progressView.hideView()
            }
            26 -> {
                val progressView = v as CircularProgressView
                (this.target as AiChatPictureStateView).progressView = progressView
                // Same wiring as the note progress view, but sized to 48 by 48 pt with the picture
                // layout.
                progressView.setFrameLayoutParams(AdaptScreenUtils.pt2Px(48f), AdaptScreenUtils.pt2Px(48f), LayoutStyler.pictureProgressLayout)
                progressView.hideView()
            }
            27 -> setupImageView(v as DbImageView)
            28 -> {
                val s = v as HistoryItem
                (this.target as AiHistoryRecyclerView).onClickListener.invoke(s)
            }
            else -> {
                // A non-Boolean argument throws ClassCastException. Only true starts the unbind
                // coroutine in the lifecycle scope of the dialog's activity; false does nothing.
                if (v as Boolean) {
                    val dialog = this.target as SelvevioAccountDialog
                    RequestHelper.launch(LifecycleScopes.lifecycleScopeOf(dialog.activity), SelvevioUnbindCoroutine(dialog, null))
                }
            }
        }
        // Every branch that does not return early ends here, so callers get Unit.
        return Unit
    }

    /**
     * Kind 7 writes a Compose int state, kind 12 reports an EQ value, and kind 20 and every other
     * kind dismiss a dialog.
     */
    fun invoke(i: Int) {
        when (this.kind) {
            7 -> (this.target as SnapshotMutableIntStateImpl).intValue = i
            12 -> {
                val callbacks = this.target as EarphoneInstructionCallbacks
                // Builds a result tagged with the GET_EQ_STATE command. Its successful operate
                // result carries the EQ info for index i, and it is pushed to the callbacks'
                // onNotifyDataChanged.
                val result = BluetoothInstructionResult<Any?>()
                result.setCmd(EarphoneID.GET_EQ_STATE)
                result.setOperateResult(BluetoothOperateResult<Any?>(true, EarphoneEqPackInfo.SET_EQ(i)))
                callbacks.onNotifyDataChanged(result)
            }
            20 -> (this.target as WelnoVelMoreSettingsDialog).dismiss()
            else -> (this.target as SelectItemDialog).dismiss()
        }
    }

    /** Renders an element of the captured collection, writing "(this)" for the collection itself. */
    fun describeElement(v: Any?): CharSequence {
        val self = "(this)"
        return when (this.kind) {
            // Compares by reference, so only the captured target itself prints as "(this)". An
            // equal but distinct object uses toString, and a null element prints "null". All three
            // kinds behave the same.
            0 -> if (v !== this.target) v.toString() else self
            1 -> if (v !== this.target) v.toString() else self
            else -> if (v !== this.target) v.toString() else self
        }
    }

    /**
     * Kind 23 sets up the send button of an AiChatInputLoadingView; every other kind loads a
     * ChatSkill icon into the view.
     */
    fun setupImageView(imageView: DbImageView) {
        when (this.kind) {
            23 -> {
                val view = this.target as AiChatInputLoadingView
                view.mImageView = imageView
                imageView.setFrameLayoutParams(-1, -1, LayoutStyler.inputImageLayout)
                val target = view.mImageView
                val builder = DrawableBuilder()
                val selectedDrawable = getDrawable(R.drawable.icon_selec_ai_chat_send, null)
                // The builder is marked stateful and given a selected icon and a normal icon for
                // the two selection states.
                builder.stateful = true
                builder.selectedDrawable = selectedDrawable
                val normalDrawable = getDrawable(R.drawable.icon_ai_chat_send, null)
                builder.stateful = true
                builder.normalDrawable = normalDrawable
                target.setImageDrawable(builder.build())
                // Clicks are throttled to 200 ms and handled by InputLoadingClickHandler.
                imageView.setThrottledClickListener(200L, InputLoadingClickHandler(view, 1))
                // The button starts in the unselected state.
                view.mImageView.isSelected = false
            }
            else -> {
                // Zero means no local resource was found, which matches what getIdentifier returns
                // for an unknown name.
                var resId = 0
                // A null icon is replaced by an empty string before the prefix test.
                val icon = (this.target as ChatSkill).icon ?: ""
                // Only icons given as "drawable://<name>" map to a local drawable resource
                val name = icon.removePrefix("drawable://").takeIf { icon.startsWith("drawable://", false) }
                if (name != null) {
                    resId = imageView.resources.getIdentifier(name, "drawable", imageView.context.packageName)
                }
                if (resId != 0) {
                    imageView.setImageResource(resId)
                } else {
                    loadImageFromSource(imageView, ViewConfigurator(icon, 3))
                }
                // Both the resource path and the loader path end by sizing the view to 20 by 20
                // pt.
                imageView.setLinearLayoutParams(AdaptScreenUtils.pt2Px(20f), AdaptScreenUtils.pt2Px(20f), null)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun accept(value: Any?) {
        when (this.kind) {
            // The non-null assertion makes a null value throw NullPointerException before
            // recordReadOf is called.
            4 -> (this.target as ControlledComposition).recordReadOf(value!!)
            9 -> (this.target as SnapshotMutableStateImpl<Any?>).value = value
            else -> {
                // The target must be a ResultReceiver, a CompletionState and a ResumableReceiver
                // at once. A value is delivered only while isCompleted is false; one that arrives
                // later is dropped.
                val receiver = this.target as ResultReceiver
                if (!(receiver as CompletionState).isCompleted()) {
                    (receiver as ResumableReceiver).deliver(value)
                }
            }
        }
    }
}
