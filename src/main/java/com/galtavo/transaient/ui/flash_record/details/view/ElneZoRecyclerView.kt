/*
 * Shows one note as a vertical list of rows: a title row at index 0, a details row, an image row,
 * and then optional to-do and translation rows or an operate footer. The init block registers one
 * binder per row bean class and gives the adapter this view's own items list. Every later change
 * therefore edits items in place and notifies the adapter at the matching index. Actions on the
 * note (AI chat, save, translate) go through adapter.request and do nothing when it or its
 * noteInfo is null. Touch handling can be switched off through scrollEnabled.
 */
package com.galtavo.transaient.ui.flash_record.details.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flash.operate.ElneZoImageBinder
import app.flash.operate.FlashNextItemBinder
import app.flash.operate.ElneZoDetailsBinder
import app.flash.operate.FastOperateItemAdapter
import app.flash.operate.FlashTitleViewBinder
import app.flash.operate.FlashTranslateViewBinder
import app.elnezo.details.EditNormal
import app.elnezo.details.EditState
import app.elnezo.details.EditTitle
import app.elnezo.details.RequestToDoEvent
import app.elnezo.details.RequestTranslateEvent
import app.insets.showToast
import app.lambda.ActionLambda
import app.notes.flash.ElneZoRecyclerActions
import app.notes.flash.RecyclerViewActionRunnable
import app.notes.flash.ToDoSummarizeCallback
import app.tip.TipPresenter
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.DispatchingLambda
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoDetailsBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoImageViewBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoNextBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoOperateBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTranslateBean
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.RouterReturnCallback
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.loading.dialog.LoadingDialog
import java.util.UUID
import loading.LoadingStyle

class ElneZoRecyclerView(context: Context, attrs: AttributeSet?) :
    DbRecyclerView(context, attrs) {

    var onViewImageClickListener: ((List<*>, Int) -> Any?)? = null
    var onAddImageClickListener: (() -> Unit)? = null

    @JvmField
    val items = arrayListOf<Any>()

    @JvmField
    val adapter = ElneZoDetailsAdapter()
    val detailsAdapter get() = adapter

    init {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // Adapter positions count header rows first; for example, with headerSize 1,
                // position 3 maps to adapter.items[2].
                val position = parent.getChildAdapterPosition(view)
                // Header rows are resolved from the header, the rest from the item list
                val item = if (adapter.headerSize > position) {
                    adapter.header.getItem(position)
                } else {
                    // getOrNull yields null for footer positions past the item list, so footer
                    // rows fall through to the position checks below.
                    adapter.items.getOrNull(position - adapter.headerSize)
                }
                // The details row and the very first row get no top gap, and every other row gets
                // 24pt converted to pixels by AdaptScreenUtils.
                if (item is ElneZoDetailsBean) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else if (position == 0) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(24f)
                }

                // itemCount includes header and footer rows, so only the true last row gets the
                // 16pt bottom space.
                if (position == this@ElneZoRecyclerView.getAdapter()!!.itemCount - 1) {
                    outRect.bottom = AdaptScreenUtils.pt2Px(16f)
                } else {
                    outRect.bottom = AdaptScreenUtils.pt2Px(0f)
                }
            }
        })
        // With no item animator, notifyItemChanged rebinds rows in place without a change
        // animation.
        itemAnimator = null;
        // The adapter picks a binder by the class of each row object, so every bean type added to
        // items needs a registration here.
        adapter.register(
            ElneZoTitleBean::class.java,
            FlashTitleViewBinder(
                ElneZoRecyclerActions(this, 2),
                { ActionLambda(this, 12)(it ?: "") }
            )
        )
        adapter.register(
            ElneZoTranslateBean::class.java, FlashTranslateViewBinder(
                ElneZoRecyclerActions(this, 3)
            )
        )
        adapter.register(
            ElneZoImageViewBean::class.java, ElneZoImageBinder(
                ElneZoRecyclerActions(this, 4),
                DispatchingLambda(this, 4)
            )
        )
        adapter.register(
            ElneZoNextBean::class.java,
            FlashNextItemBinder(
                ToDoSummarizeCallback(this)
            )
        )
        adapter.register(
            ElneZoOperateBean::class.java, FastOperateItemAdapter(
                RecyclerViewActionRunnable(this, context, 1),
                ElneZoRecyclerActions(this, 5),
                RecyclerViewActionRunnable(this, context, 0)
            )
        )
        val primaryAction = ElneZoRecyclerActions(this, 0)
        val secondaryAction = ElneZoRecyclerActions(this, 1)
        // The details binder gets both callbacks set before it is registered, so its first bind
        // already has them.
        adapter.register(
            ElneZoDetailsBean::class.java, ElneZoDetailsBinder().apply {
                this.refreshCallback = primaryAction
                this.editCallback = secondaryAction
            }
        )
        // This runs before setAdapter so that the first layout already reads the shared items
        // list.
        adapter.items = items
        setAdapter(adapter)
    }

    fun setAdapterStateModel(elneZoModel: EditState) {
        // Binders can read the edit state from the adapter once it is stored there.
        adapter.viewState = elneZoModel
    }


    private fun setData(elneZoInfo: NoteInfo) {
        items.add(
            ElneZoTitleBean(
                false,
                elneZoInfo.noteName ?: ""
            )
        )
        items.add(ElneZoDetailsBean())
        items.add(
            ElneZoImageViewBean(
                elneZoInfo.images?.let { ArrayList(it) }
                    ?: arrayListOf()
            )
        )
        val details = elneZoInfo.flashNoteInfoItemDetails
        var hasAdd = false
        details?.let { infoItemDetails ->
            if (!TextUtils.isEmpty(infoItemDetails.todoText)) {
                items.add(ElneZoNextBean())
                hasAdd = true
            }
            if (!TextUtils.isEmpty(infoItemDetails.targetText)) {
                // A fresh random UUID gives each translation bean its own id string.
                items.add(ElneZoTranslateBean(UUID.randomUUID().toString()))
                adapter.notifyDataSetChanged()
                // Returning here skips the operate footer whenever a translation row exists.
                return
            }
            if (hasAdd) {
                adapter.notifyDataSetChanged()
                return
            }
        }

        adapter.addFooter(ElneZoOperateBean())
        adapter.notifyDataSetChanged()
    }

    fun openAiChat() {
        // Nothing launches unless the adapter's request holds a note.
        adapter.request?.noteInfo?.let { noteInfo ->
            ServiceHub.router.startLauncher(
                context,
                JumpConfig("transaient://com.dalsaria.earphone/ai_chat").apply {
                    addParameter("type", "5")
                    addParameter("skill_type", 6)
                    // The note is serialized as a one-element JSON array under the "data"
                    // parameter.
                    addParameter("data", GsonHelper.gson.toJson(arrayOf(noteInfo)))
                }
            )
        }
    }

    fun setEditMode(edit: Boolean) {
        // The empty check keeps the items[0] cast below from running before setData has filled the
        // list.
        if (items.isEmpty()) {
            return
        }
        // Scrolling to the top brings the title row being edited into view.
        scrollToPosition(0)
        val elneZoTitleBean = items[0] as ElneZoTitleBean
        elneZoTitleBean.editMode = edit
        if (edit) {
            adapter.request?.let {
                // A missing state counts as EditNormal, and EditTitle is sent only when not
                // already current, so repeated calls do not re-send it.
                if ((it.detailsLiveData.value ?: EditNormal(null)) !is EditTitle) {
                    it.updateDetails(EditTitle(elneZoTitleBean))
                }
            }
        }
        // The title row is rebound so its binder picks up the new editMode.
        adapter.notifyItemChanged(0)
    }

    fun resetPlayState() {
        // The details row is rebound only when its playState actually changes: 2 becomes 0 and is
        // rebound, while 0 is left alone.
        val indexOfFirst = items.indexOfFirst { it is ElneZoDetailsBean }
        if (indexOfFirst == -1) {
            return
        }
        (items[indexOfFirst] as? ElneZoDetailsBean)?.let {
            if (it.playState != 0) {
                (items[indexOfFirst] as? ElneZoDetailsBean)?.playState = 0
                adapter.notifyItemChanged(indexOfFirst)
            }
        }
    }

    fun refreshData(elneZoInfo: NoteInfo, update: Boolean) {
        // When update is true, only the existing details row is rebound and elneZoInfo is not
        // read. Otherwise rows are built from it.
        if (update) {
            // The lookup goes by class rather than a fixed index, and it does nothing when no
            // details row exists yet.
            val indexOfFirst = items.indexOfFirst { it is ElneZoDetailsBean }
            if (indexOfFirst != -1) {
                adapter.notifyItemChanged(indexOfFirst)
            }
        } else {
            setData(elneZoInfo)
        }
    }

    /** Brings the row that a to-do or translation result just added or changed into view. */
    fun onItemsChanged() {
        // itemCount counts header and footer rows too, so this scrolls to the very last row.
        scrollToPosition(detailsAdapter.itemCount - 1)
    }

    fun setTitle2(title: String) {
        (items[0] as ElneZoTitleBean).title = title
        adapter.notifyItemChanged(0)
    }

    /**
     * When false, both overrides return false, so the list neither intercepts nor consumes
     * touches.
     */
    var scrollEnabled: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return scrollEnabled && super.onTouchEvent(e)
    }

    //save
    fun save(context: Context) {
        // The loading dialog is shown before the to-do request is sent, and it appears even when
        // no note is present to send.
        LoadingDialog.create(context, LoadingStyle.DEFAULT).show()
        adapter.request?.let {
            if (it.noteInfo != null) {
                it.input(RequestToDoEvent.instance)
            }
        }
    }

    /**
     * Returns the title held in the title bean, including any value set through setTitle2.
     */
    fun getEditTitle(): String = (items[0] as ElneZoTitleBean).title

    fun openTranslate(context: Context) {
        val text = adapter.request?.noteInfo?.flashNoteInfoItemDetails?.text ?: ""
        // Missing or empty source text stops here with a tip: a bottom tip when the context is a
        // TipPresenter, otherwise a toast.
        if (TextUtils.isEmpty(text)) {
            val translation_not_supported_empty = context.getString(R.string.translation_not_supported_empty)
            if (context is TipPresenter) {
                context.showBottomTip(context, translation_not_supported_empty, null)
            } else {
                showToast(translation_not_supported_empty)
            }
            return
        }
        val targetLangCode = adapter.request?.noteInfo?.flashNoteInfoItemDetails?.targetLangCode ?: ""
        // The current target language code goes to the language page, and it is empty when the
        // note has none.
        val languageBean = LanguageBean("", targetLangCode, 0)
        val router = ServiceHub.router
        val builder = LinkBuilder.builder(context)
        val config = JumpConfig("transaient://com.dalsaria.earphone/language")
        config.addParameter("type", "wbfy")
        config.addParameter("scene", "translate")
        config.addParameter("language", GsonHelper.gson.toJson(languageBean))
        router.startLauncher(
            builder.setJumpConfig(config)
                .setActivityResultRequest(translateLanguageResult(context))
        )
    }

    /** The language page's answer: a chosen language (its result 100) translates the note into it. */
    private fun translateLanguageResult(context: Context) = RouterReturnCallback { _, data, intent ->
        val bean = if (data == 100) runCatching {
            GsonHelper.gson.fromJson(intent?.getStringExtra("data"), LanguageBean::class.java)
        }.getOrNull() else null
        if (bean != null) {
            LoadingDialog.create(context, LoadingStyle.DEFAULT).show()
            detailsAdapter.request?.let { if (it.noteInfo != null) it.input(RequestTranslateEvent(bean.langCode)) }
        }
    }

    fun updateImageUrls(images: List<ElneZoImageBean>) {
        val imageIndex = items.indexOfFirst { it is ElneZoImageViewBean }
        // If no image row exists the index is -1 and getOrNull returns null, so the update is
        // skipped.
        val bean = items.getOrNull(imageIndex) as? ElneZoImageViewBean
        bean?.let {
            bean.imageUrls.clear()
            bean.imageUrls.addAll(images)
            // The list is refilled in place, and "update" is passed as a payload to the binder for
            // this row.
            adapter.notifyItemChanged(imageIndex, "update")
        }
    }

}
