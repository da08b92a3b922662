/*
 * Shows and edits one note's details, which arrive as JSON in the "data" intent extra. initView
 * creates the two request view models, installs the loading, error, no-network and edit page
 * states, and registers the camera and content-picker launchers. setListener then wires observers,
 * keyboard listeners, clicks and an event-bus subscription, and it uses the lateinit fields from
 * initView, so initView must run first. loadData validates the input and hands the parsed note to
 * mElneZoRequest. The adapter's viewState, either EditTitle/EditContent or EditNormal, decides how
 * touches and back presses are handled.
 */
package com.galtavo.transaient.ui.flash_record.details

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.EditText

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle

import activityext.finishSafely
import app.lifecycle.LifecycleScopes

import app.reflect.CompatUtils

import app.loadsir.StatusCallbackBase

import app.error.RequestHelper

import app.permission.DialogResultListener
import app.permission.PermissionRequester

import app.popup.keyboard.KeyboardObserver

import app.insets.setThrottledClickListener

import pagestate.PageStateManager

import app.loadstate.ErrorInfo
import app.loadstate.LoadingDefault

import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.NoNetworkLayoutState

import com.galtavo.transaient.ui.flash_record.details.page.EditPageCallback
import app.elnezo.details.ElneZoStateObserver

import app.ui.item.DefaultItem
import com.zenderex.gamma.callback.SuccessCallback

import app.elnezo.details.DetailsCallback
import app.elnezo.details.EditContent
import app.elnezo.details.EditNormal
import app.elnezo.details.EditTitle
import app.elnezo.details.ElneZoActivityResultCallback
import app.elnezo.details.ElneZoDetailsObserver
import app.elnezo.details.ImageUpdateLambda
import app.elnezo.details.LoadEmojiTagCoroutine
import app.elnezo.details.RequestImagePermissionCoroutine
import app.elnezo.details.RequestDetailsEvent

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.DispatchingLambda
import com.galtavo.transaient.databinding.ActivityElneZoDeatilsBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.toDo.ToDoListRequest
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

import kotlinx.coroutines.Dispatchers

import java.io.File
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean

class ElneZoDetailsActivity :
    BaseDataBindActivity<ActivityElneZoDeatilsBinding>(
        ActivityElneZoDeatilsBinding::inflate,
        StatusCallbackBase(true)
    ),  DialogResultListener {
    companion object {
        const val defaultValue = 0

        @JvmStatic
        fun logPickedFile(activity: ElneZoDetailsActivity, uri: Uri, outFile: File) {
            val tag = "ElneZoImage"
            runCatching {
                // inJustDecodeBounds reads only the image header, so just outWidth and outHeight
                // are filled; they stay -1 if the file cannot be decoded.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(outFile.absolutePath, options)
                Log.d(
                    tag,
                    "picker:copied uri=$uri path=${outFile.absolutePath} exists=${outFile.exists()} bytes=${outFile.length()} wh=${options.outWidth}x${options.outHeight}"
                )
            }.onFailure { t ->
                Log.w(tag, "picker:copied failed path=${outFile.absolutePath}", t)
            }
        }
    }

    lateinit var mElneZoRequest: ElneZoDetailsRequest
    lateinit var mToDoListRequest: ToDoListRequest
    lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
    lateinit var getContentLauncher: ActivityResultLauncher<String>
    @JvmField
    var imagePath: String? = null

    /**
     * Created together with the activity, so it exists before initView runs.
     */
    val loadSirHolder = PermissionRequester()
    private val networkListener = object : KeyboardObserver.KeyboardObserverListener {
        override fun onKeyboardHeightChanged(
            keyboardHeight: Int,
            popoverHeight: Int,
            keyboardExpand: Boolean,
            popoverExpand: Boolean
        ) {
        }

    }

    /**
     * Registered in setListener and unregistered in onDestroy, together with networkListener.
     */
    private val keyboardCallback = DetailsCallback(this, 0)

    override fun initView() {
        binding.run {
            com.bumptech.glide.c.E(root, this@ElneZoDetailsActivity)
            mElneZoRequest =
                getScopeViewModel(this@ElneZoDetailsActivity, ElneZoDetailsRequest::class.java)
            mToDoListRequest = getScopeViewModel(this@ElneZoDetailsActivity, ToDoListRequest::class.java)

            // Observed before the page-state manager below is built.
            mElneZoRequest.pageState.observe(this@ElneZoDetailsActivity, observer)

                val builder = PageStateManager.newBuilder()
            builder.defaultCallback = DefaultItem::class.java
            builder.addCallback(LoadingLayoutState())
            builder.addCallback(ErrorLayoutState())
            builder.addCallback(NoNetworkLayoutState())
            builder.addCallback(EditPageCallback())

            // Both the retry lambda passed to register and the trailing lambda rerun loadData.
            registerLoadSir(
                PageStateManager(builder).register(root) { loadData() },
                ElneZoStateObserver(this@ElneZoDetailsActivity, 0) as (Any?) -> Any?
            ) { loadData() }
            // Loading is shown at once; loadData then replaces it with an error, a no-network
            // state or content.
            showLoading(LoadingDefault.INSTANCE)

            // AndroidX requires launchers to be registered before the activity reaches STARTED,
            // which is why this happens in initView rather than at click time.
            takePictureLauncher = registerForActivityResult(
                ElneZoActivityResultContractsTakePicture(),
                ElneZoActivityResultCallback(this@ElneZoDetailsActivity, 0) as ActivityResultCallback<Boolean>
            )

            getContentLauncher = registerForActivityResult(
                ElneZoActivityResultContractsGetContent(),
                ElneZoActivityResultCallback(this@ElneZoDetailsActivity, 1) as ActivityResultCallback<Uri?>
            )
        }
    }

    override fun loadData() {
        super.loadData()
        // The network is checked before the intent is read, so an offline start shows the
        // no-network state even when the data is valid.
        if (!NetworkUtils.isConnected()) {
            showNetError()
            return
        }

        // A missing extra becomes "", so absent and empty data both lead to the
        // parameter-exception error page.
        val json = intent.getStringExtra("data") ?: ""
        if(TextUtils.isEmpty(json)){
            val tips = CompatUtils.getStringRes(R.string.parameter_exception_906262)
            showError(ErrorInfo(tips))
            return
        }
        try {
            val noteInfo = GsonHelper.gson.fromJson(json, NoteInfo::class.java)
            // Only a successful parse reaches the request and the emoji-tag load; a null emojiTag
            // is passed on as "".
            mElneZoRequest.input(RequestDetailsEvent(0, noteInfo))
            RequestHelper.launchDefault(LifecycleScopes.scopeOf(this)) { LoadEmojiTagCoroutine(this@ElneZoDetailsActivity,noteInfo.emojiTag ?: "").load() }
        }catch (e: Exception){
            e.printStackTrace()
            finishSafely()
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so each gesture is tested once, at the moment it starts.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 获取当前聚焦的 EditText
            val defaultItem = currentPageState?.layout
            // Outside-tap handling applies only while the content page is shown and the adapter is
            // in EditTitle or EditContent with an EditText focused.
            val editText = if (defaultItem?.currentCallback == SuccessCallback::class.java ) {
                when (binding.activityElneZoDeatilsRecyclerView.detailsAdapter.viewState) {
                    is EditTitle, is EditContent -> currentFocus as? EditText

                    is EditNormal -> null
                    else -> null
                }
            } else null
            if (editText != null) {
                // 获取 EditText 的位置
                val rect = Rect()
                editText.getGlobalVisibleRect(rect)
                // 如果点击不在 EditText 上，则取消聚焦
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    exitEditMode()
                    // Consuming the down event keeps the tap that ended editing from also reaching
                    // the views beneath it.
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // In an edit state, back only leaves editing. In EditNormal it behaves as usual, and in
        // any other state, including null, it is ignored.
        when (binding.activityElneZoDeatilsRecyclerView.detailsAdapter.viewState) {
            is EditTitle, is EditContent -> exitEditMode()
            is EditNormal -> super.onBackPressed()
            else -> {}
        }
    }

    fun exitEditMode() {
        val state = binding.activityElneZoDeatilsRecyclerView.detailsAdapter.viewState
        // The current state is wrapped in EditNormal, so the request gets both the new mode and
        // the state it is leaving.
        mElneZoRequest.updateDetails(
            EditNormal(state)
        )
        KeyboardUtils.hideSoftInput(this@ElneZoDetailsActivity)
        currentFocus?.clearFocus()
    }

    fun getDisplayName(uri: Uri): String? {
        // Returns null when the query returns no cursor, the cursor has no rows, the column is
        // missing, or anything throws; use closes the cursor.
        return runCatching {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index != -1) cursor.getString(index) else null
                } else null
            }
        }.getOrNull()
    }

    fun getFileSize(uri: Uri): Long? {
        return runCatching {
            contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // A null SIZE value also gives null rather than 0.
                    if (index != -1 && !cursor.isNull(index)) cursor.getLong(index) else null
                } else null
            }
        }.getOrNull()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is detached before the observers registered in setListener are removed.
        binding.activityElneZoDeatilsRecyclerView.setAdapter(null)
        KeyboardObserver.unregister(networkListener)
        KeyboardObserver.unregister(keyboardCallback)
    }

    override fun setListener() {
        super.setListener()
        KeyboardObserver.register(networkListener)
        KeyboardObserver.register(keyboardCallback)
        // Each observer is built with a different integer argument for the LiveData and the two
        // outputs.
        mElneZoRequest.detailsLiveData.observe(this,ElneZoDetailsObserver(this, 0))
        val detailsAdapter = binding.activityElneZoDeatilsRecyclerView.detailsAdapter
        // The adapter gets both requests so its items can reach the details and to-do view models.
        detailsAdapter.request = mElneZoRequest
        detailsAdapter.toDoRequest = mToDoListRequest
        mToDoListRequest.output(this, ElneZoDetailsObserver(this, 1))
        mElneZoRequest.output(this, ElneZoDetailsObserver(this, 2))
        binding.activityElneZoDeatilsMenuView.setThrottledClickListener(200L) {
            finishSafely()
        }

        binding.labelContainer.setThrottledClickListener(200L) {
            mElneZoRequest.updateDetails(
                EditTitle(binding.activityElneZoDeatilsRecyclerView.items.firstOrNull { it is ElneZoTitleBean } as ElneZoTitleBean?)
            )
        }

        binding.activityElneZoDeatilsRecyclerView.apply {
            // Image permission is requested in a coroutine started in this activity's lifecycle
            // scope.
            onAddImageClickListener = { RequestHelper.launchDefault(LifecycleScopes.scopeOf(this@ElneZoDetailsActivity)) { RequestImagePermissionCoroutine(this@ElneZoDetailsActivity).request() } } // 添加图片点击事件

            onViewImageClickListener = DispatchingLambda(this@ElneZoDetailsActivity, 3)

        }

        (ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java) as EventBusCore).observeEvent(
            this,
            ElneZoOperateEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            ImageUpdateLambda(this)
        )

    }

}
