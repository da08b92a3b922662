/*
 * Bundles many zero-argument callbacks into one Function0. invoke switches on f and casts g to the
 * type each case expects, so a mismatched f and g fails with ClassCastException. Side-effect cases
 * go to invoke_2, which switches on f again and returns Unit, while case 4 goes to invoke_3 for a
 * Boolean. Both fields are immutable, so an instance keeps no state of its own.
 */
package androidx.compose.runtime

import android.os.SystemClock
import androidx.lifecycle.CoroutineLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.chat.chat.AiChatFragment
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryRecyclerView
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneTextInputView
import com.galtavo.transaient.ui.main.note.view.NoteRecyclerView
import com.galtavo.transaient.ui.main_audio.view.AudioTranscriptionTv
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm
import com.galtavo.transaient.ui.pay.view.PayGoodsRecyclerView
import com.galtavo.transaient.ui.set.manage.LanleRixSpaceRecyclerView
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.ui.test.record.ScreenRecordingActivity
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.words.PersonalWordViewModel
import com.galtavo.transaient.ui.words.PersonalWordsActivity
import com.galtavo.transaient.view.AutoScrollTextView
import app.note2.NormalNoteDetailsStatus
import aihistory.LoadingEvent
import kotlin.jvm.internal.Lambda
import java.util.concurrent.atomic.AtomicLong
import yg.r1_2
import yg.s1_2
import yg.u1_2

// Several lambda bodies merged into one class: f selects the body, g is the captured value
class m0_2(@JvmField val g: Any?, @JvmField val f: Int) : Lambda<Any?>(0), () -> Any? {

    /**
     * Callers must cast the result to match their f, since the cases yield new objects, iterators,
     * an Int hash, a Boolean or Unit.
     */
    override fun invoke(): Any? {
        return when (f) {
            0 -> {
                (g as d1_2).javaClass
                throw NullPointerException()
            }
            1 -> invoke_2()

            2 -> androidx.lifecycle.b1_2.b(g as ViewModelStoreOwner)
            3 -> r2.g_2(g as r2.d_2)

            4 -> invoke_3()
            5 -> invoke_2()

            7 -> invoke_2()
            8 -> invoke_2()
            9 -> invoke_2()
            11 -> invoke_2()
            12 -> invoke_2()
            13 -> invoke_2()
            14 -> invoke_2()
            15 -> invoke_2()

            16 -> AudioTranscriptionTv(g as ScreenRecordingActivity, null)

            17 -> (g as DbTextView).createFromAsset(Utils.getApp().assets, "fonts/Akrobat-Bold.otf")
            18 -> (g as PersonalWordsActivity).getScopeViewModel(
                g,
                PersonalWordViewModel::class.java
            )

            19 -> invoke_2()

            // Cases 20 and 21 build a fresh iterator on each call, so every invoke restarts at the
            // first element.
            20 -> (g as Array<*>).iterator()
            21 -> (g as Iterable<*>).iterator()

            22 -> u1_2.a((g as yg.h0_2<*>).c())
            23 -> yg.k0_2(g as yg.l0_2<*>)
            24 -> yg.m0_2(g as yg.n0_2<*>)
            25 -> yg.o0_2(g as yg.p0_2<*>)

            26 -> (g as s1_2).a.upperBounds.map { r1_2(it, null) }
            27 -> {
                // Sum of entry hashes; array values are hashed by their contents
                var i = 0
                // Summing makes the hash independent of iteration order and lets it wrap on Int
                // overflow; an empty map gives 0.
                for ((key, value) in g as Map<String, Any>) {
                    // Arrays use contentHashCode because their own hashCode is identity-based, so
                    // two arrays with equal contents would otherwise hash differently.
                    val valueHash = when (value) {
                        is BooleanArray -> value.contentHashCode()
                        is CharArray -> value.contentHashCode()
                        is ByteArray -> value.contentHashCode()
                        is ShortArray -> value.contentHashCode()
                        is IntArray -> value.contentHashCode()
                        is FloatArray -> value.contentHashCode()
                        is LongArray -> value.contentHashCode()
                        is DoubleArray -> value.contentHashCode()
                        is Array<*> -> value.contentHashCode()
                        else -> value.hashCode()
                    }
                    // Example: key "a" hashes to 97, times 127 is 12319; an Int value 5 xor 12319
                    // adds 12314 to i.
                    i += valueHash xor (key.hashCode() * 127)
                }
                i
            }

            28 -> {
                val classDescriptor =
                    (g as eh.c0_2).r0(bh.q_2.i) as hh.a0_2
                classDescriptor.g
            }

            else -> {
                // The local f shadows the field, so i.f is the holder's stored function, not the
                // case selector.
                val i = g as dh.j_2
                val f = i.f
                    ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
                val result = f()
                // Clearing only after f() returns makes it run once, and a later call hits the
                // AssertionError; but if f() throws, i.f stays set and a retry runs it again.
                i.f = null
                result
            }
        }
    }

    /**
     * invoke forwards f = 1, 5, 7–9, 11–15 and 19 here; 19 and any other unlisted f take the
     * AutoScrollTextView branch.
     */
    fun invoke_2() {
        when (f) {
            1 ->{
                (g as CoroutineLiveData<*>).b = null
            }
            5 ->{
                (g as AtomicLong).set(SystemClock.elapsedRealtime())
            }
            7 -> {
                val aiChatSceneChatRecyclerView =  (g as AiHistoryRecyclerView)
                // Only HistoryItem entries count, both here and in the total used for the
                // all-selected test.
                val selectItemSize = aiChatSceneChatRecyclerView.adapter.items.filterIsInstance<HistoryItem>().filter { it.isSelect }.size
                // Example: 2 of 5 selected shows 2 for deletion and sets EMPTY; 5 of 5 sets
                // DEFAULT; 0 of 5 calls resetDeleteState.
                if(selectItemSize > 0){
                    aiChatSceneChatRecyclerView.bottomView?.setSelectDelete(selectItemSize)
                    val isAllSelect = selectItemSize == aiChatSceneChatRecyclerView.adapter.items.filterIsInstance<HistoryItem>().size
                    if(isAllSelect) {
                        aiChatSceneChatRecyclerView.adapter.request?.stateLiveData?.value = LoadingEvent.DEFAULT
                    }else{
                        // EMPTY is written only if exposedState does not already hold it; with a
                        // null request the ?. chain skips the write.
                        if(aiChatSceneChatRecyclerView.adapter.request?.exposedState?.value != LoadingEvent.EMPTY){
                            aiChatSceneChatRecyclerView.adapter.request?.stateLiveData?.value = LoadingEvent.EMPTY
                        }
                    }
                }else{
                    aiChatSceneChatRecyclerView.bottomView?.resetDeleteState()
                }

            }

            8 -> {
                (g as SelvevioGuideActivity).apply {
                    switchOnReturn = false
                    unboundOnReturn = true
                    setUnboundState()
                }
            }

            9 -> {
                with(g as AiChatSceneTextInputView) {
                    // trim strips surrounding whitespace, so whitespace-only input is sent as an
                    // empty string; no emptiness check is made here.
                    sendTextMessage(binding.editInput.text.toString().trim())
                }
            }

            11 -> {
                val multiTypeAdapter = ((g as NoteRecyclerView).dataList)
                val selectSize =
                    multiTypeAdapter.filterIsInstance<NoteInfoVm>().filter { it.isSelect }.size
                (g as NoteRecyclerView).apply {
                    noteAdapter.selectCallback?.invoke(selectSize)
                }
            }

            12 -> {
                (g as VoiceTranslationConfigActivity).finish()
            }

            // postValue works from any thread; the status is set later on the main thread, and of
            // several posts before then only the last is delivered.
            13 ->{
                (g as OfflineNoteDetailsActivity).request.pageState.postValue(
                    NormalNoteDetailsStatus(0)
                )
            }

            14 -> {
                with((g as PayGoodsRecyclerView)) {
                    // Falls back to the first item when nothing is selected
                    val selectIndex = adapter.items.indexOfFirst { it is GoodsGroupCoBeanVm && it.isSelect }
                    // If index 0 is not a GoodsGroupCoBeanVm or the list is empty, selectItem is
                    // null and clickListener is not called.
                    val selectItem = adapter.items.getOrNull(if (selectIndex != -1) selectIndex else 0) as? GoodsGroupCoBeanVm
                    selectItem?.let { clickListener?.invoke(it) }
                }

            }
            15 -> {
                with((g as LanleRixSpaceRecyclerView)) {
                    val selectItemSize = adapter.items.filter { it is NoteInfoVm && it.isSelect }.size
                    mSelectCallback?.invoke(selectItemSize)
                }

            }
            else -> {
                with((g as AutoScrollTextView)) {
                    touching = false
                    // 处理挂起期间的文本更新
                    val latestText = pendingText
                    val latestBufferType = pendingBufferType
                    // Both pending fields must be set; if only one is, nothing is applied and both
                    // stay pending. Clearing them stops the same text being reapplied on the next
                    // call.
                    if (latestText != null && latestBufferType != null) {
                        setText(latestText, latestBufferType)
                        pendingText = null
                        pendingBufferType = null
                    }
                }

            }
        }
    }


    /**
     * invoke reaches this only for f = 4; any other f takes the AiChatFragment path.
     */
    fun invoke_3(): Boolean {
        when (f) {
            4 -> return cg.h_2.K0(g as fj.a0_2) && v3.a0_2.f
            else -> {
                // requireActivity throws IllegalStateException when the fragment is detached, and
                // the cast throws if the host is not an AiChatActivity.
                val fragment = (g as AiChatFragment).requireActivity() as AiChatActivity
                return fragment.binding.layoutBottom.layoutInput.modeView.mode == 1
            }
        }
    }
}
