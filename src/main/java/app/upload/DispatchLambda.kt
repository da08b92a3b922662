/*
 * Packs many unrelated one-argument callbacks into one class. The integer kind picks a branch of
 * invoke, and the three captured values first, second and third mean something different in each
 * branch. The typed constructors set kind and may store their arguments in another order, so a
 * branch reads its values by field, not by argument position. The branches retry and collect
 * OssManager uploads, fill an event, build views, rebuild earphone list state and pass undelivered
 * channel elements to their cleanup handler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.upload

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.report.RecordingForegroundService
import com.galtavo.transaient.ui.device.set.view.SwitchItemView
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.main.note.view.VipTabItemView
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import com.zenderex.atmosphere.headset.Failure
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem
import earphone.storage.state.EarphoneListState
import earphone.storage.state.FailedState
import app.elnezo.details.RequestSaveToDoEvent
import app.beauty.TodoMarkdownConverter
import app.ui.config.TextViewConfigurer
import app.note.action.GravityLayoutConfig
import app.note.action.VipTabViewInit
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.coroutines.ScopeLauncher
import tornerex.VipJumpParamConfigurer
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.NO_RECEIVE_RESULT
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import kotlinx.coroutines.selects.SelectInstance

/**
 * Every value is cast inside invoke, so a kind paired with values of other types fails with
 * ClassCastException only when the lambda runs, not when it is built.
 */
class DispatchLambda private constructor(private val kind: Int, private val first: Any?, private val second: Any?, private val third: Any?) : (Any?) -> Any? {

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, first, second, third)

    /**
     * Kind 2 keeps the arguments in order: the error message, the service whose scene type is
     * copied, and the error code.
     */
    constructor(first: ErrorMessage?, second: RecordingForegroundService, third: String) : this(2, first, second, third)

    /**
     * Kind 4 swaps the last two arguments: first holds the list, second the adapter and third the
     * string, matching the casts in branch 4.
     */
    constructor(first: List<*>, second: String, third: ElneZoDetailsAdapter) : this(4, first, third, second)

    /**
     * Kind 9 has no branch of its own and runs in else. It stores the element as first, the
     * context as second and the handler function as third, so DispatchLambda(f, e, ctx) calls f(e)
     * and reports any throw to ctx.
     */
    constructor(first: (Any?) -> Any?, second: Any?, third: CoroutineContext) : this(9, second, third, first)

    /**
     * Most branches return Unit; kind 0 returns whether a retry was launched, and kind 7 returns
     * the rebuilt list state.
     */
    override fun invoke(any1: Any?): Any? = when (kind) {
        0 -> {
            // Only status 1 starts a new upload, with first as the key, second as the optional
            // path and third as the result callback; any other status returns false at once.
            val status = (any1 as Number).toInt()
            if (status == 1) {
                // Upload once more; this second attempt does not retry again.
                ScopeLauncher.launch(ServiceHub.getCoroutineScope()) {
                    // The flag is cleared inside the launched coroutine, just before uploadObject
                    // runs, so the retry starts with OssManager marked uninitialized.
                    OssManager.isInitialized = false
                    OssManager.uploadObject(
                        first as String,
                        second as String?,
                        third as (UploadResult) -> Unit,
                        AlwaysFalseLambda
                    )
                }
                // true is returned as soon as the coroutine is launched, before the retry has
                // finished or even started.
                true
            } else false
        }

        1 -> {
            // Progress results go to the optional third callback; when it is null they are
            // dropped.
            val result = any1 as UploadResult
            when (result) {
                is UploadStarted -> (third as ((UploadResult) -> Unit)?)?.invoke(result)
                is Uploading -> (third as ((UploadResult) -> Unit)?)?.invoke(result)
                is UploadSuccess -> {
                    // Each terminal result is stored in the AtomicReference before the
                    // CompletableDeferred completes, so a coroutine awaiting the deferred reads
                    // the final result rather than an empty reference; success and failure both
                    // complete it.
                    Log.e("OssManger", "上传文件成功")
                    (first as AtomicReference<UploadResult>).set(result)
                    (second as CompletableDeferred<Unit>).complete(Unit)
                }

                is UploadFailed -> {
                    Log.e("OssManger", "上传文件失败")
                    (first as AtomicReference<UploadResult>).set(result)
                    (second as CompletableDeferred<Unit>).complete(Unit)
                }
            }
            Unit
        }

        2 -> {
            val userRights = any1 as UserRightsEvent
            // errCode is set on the captured message object itself, and that same object becomes
            // the event's errorMessage, or null when none was given.
            userRights.errorMessage = (first as ErrorMessage?)?.apply { errCode = third as String }
            userRights.operateFrom = 3
            userRights.mScene = (second as RecordingForegroundService).mSceneType
            Unit
        }

        3 -> {
            val verticalLayout = any1 as LinearLayout
            verticalLayout.gravity = Gravity.CENTER_VERTICAL
            // Weight 1 lets this column share the leftover space of its parent row.
            verticalLayout.setLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT) { weight = 1f }
            val data = second as SwitchItemView
            verticalLayout.addTextView(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                config = TextViewConfigurer(data, third as Ref.ObjectRef<String>, 0)
            )
            // The text view built from third is always added; the second one, configured with
            // index 1, is added only when the title held in first is non-empty.
            val title = first as Ref.ObjectRef<String>
            if (!TextUtils.isEmpty(title.element)) {
                verticalLayout.addTextView(
                    width = ViewGroup.LayoutParams.MATCH_PARENT,
                    config = TextViewConfigurer(data, title, 1)
                )
            }
            Unit
        }

        4 ->{
            val list = first as List<*>
            // If the adapter has no request, the markdown is still built but nothing is sent.
            val markdown = TodoMarkdownConverter.itemsToMarkdown(third as String?, list)
            (second as ElneZoDetailsAdapter).request?.input(RequestSaveToDoEvent(markdown))
            Unit
        }

        5 -> {
            val frameLayout = any1 as FrameLayout
            val view = first as VipTabItemView
            // The frame is handed to the view before its children are added, and the text view
            // goes in before the image view, so the child order is text, then image.
            view.setMFrameLayout(frameLayout)
            frameLayout.addTextView(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                config = VipTabViewInit(view, 0)
            )
            frameLayout.addDbImageView(VipTabViewInit(view, 1))
            frameLayout.setFrameLayoutParams(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.MATCH_PARENT,
                gravity = GravityLayoutConfig.DEFAULT_CENTER
            )
            // Without an AttributeSet the title text is left unchanged. Otherwise the title
            // attribute is set, or an empty string when it is absent, and the TypedArray is
            // recycled afterwards.
            if (second as AttributeSet? != null) {
                val typedArray = (third as Context).obtainStyledAttributes((second as AttributeSet?), R.styleable.NoteTabItemView, 0, 0)
                val funItemTitle = typedArray.getString(R.styleable.NoteTabItemView_fun_item_title) ?: ""
                val dbTextView = view.mTextView
                dbTextView.setText(funItemTitle)
                typedArray.recycle()
            }
            Unit
        }

        6 -> {
            // true opens the VIP screen from the view's context, which must be an Activity or the
            // cast throws; false calls the view's presenter with true and does nothing if the
            // presenter is null.
            if (any1 as Boolean) {
                ServiceHub.getRouter().startVip(
                    activity = (first as TorneRexCallbackView).context as Activity,
                    openVipFrom1 = "3",
                    action = VipJumpParamConfigurer,
                    finishAfterOpen = VipOpenCallback(12, second as () -> Unit, third as Ref.ObjectRef<*>),
                )
            } else {
                (first as TorneRexCallbackView).presenter?.invoke(true)
            }
            Unit
        }

        7 -> {
            val state = any1 as EarphoneListState
            val rowId = first as String?
            val self = second as EarphoneStorageViewModel
            val failure = third as Failure
            // Builds a new state with the same filter. Only rows whose rowId equals first get a
            // failed download state carrying the failure's cause, and a null first matches rows
            // whose rowId is null.
            EarphoneListState.of(
                filter = state.filter,
                items = state.items.map { item ->
                    if ((item.model as EarphoneRecordingRowItem).rowId == rowId) {
                        self.withDownloadState(item, FailedState(failure.error.cause))
                    } else item
                }
            )}

        8 -> {
            // NO_RECEIVE_RESULT marks that no element was taken, so there is nothing to clean up.
            // Otherwise the channel must have an undelivered-element handler, and the !! throws if
            // it has none.
            if (first !== NO_RECEIVE_RESULT) {
                (second as BufferedChannel<Any?>).onUndeliveredElement!!
                    .callUndeliveredElementCatchingException(first, null)
                    ?.let { handleCoroutineException((third as SelectInstance<*>).context, it) }
            }
            Unit
        }

        else -> {
            (third as (Any?) -> Unit).callUndeliveredElementCatchingException(first, null)
                ?.let { handleCoroutineException(second as CoroutineContext, it) }
            // An exception thrown by the handler is reported to the context instead of being
            // rethrown, and the branch still returns Unit.
            Unit
        }
    }
}
