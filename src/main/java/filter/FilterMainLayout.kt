/*
 * Builds the filter dialog's body inside the given LinearLayout. It adds a seek bar, a title, a
 * card with two filter rows, an emoji-tag card in multi-select mode only, and a confirm button.
 * The container is published through layoutHolder, and the tag list is stored on the dialog as
 * filterList. After the rows are added, it applies the saved time-sort choice from filterState and
 * refreshes the tab states. Taps on the confirm button and on the dialog background both go to
 * FilterDialogClickListener, with codes 2 and 1.
 */
package filter

import android.view.Gravity
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ui.ItemTypeLinker
import com.galtavo.transaient.ui.view.DbTextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.DrawableBuilder
import app.error.RequestHelper
import app.insets.ViewExtensions
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ViewExtensions.addRecyclerView
import app.insets.addRecyclerView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.addVerticalLinearLayout
import app.insets.ViewExtensions.addViewOfClass
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import androidx.lifecycle.lifecycleScope
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.CoroutineScope
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.general.EmojiTag
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.view.SeekBarView
import com.zenderex.atmosphere.skin.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galtavo.string.R as StringR

internal class FilterMainLayout(
    private val layoutHolder: Ref.ObjectRef<LinearLayout>,
    private val dialog: FilterDialog,
) : (LinearLayout) -> Unit {
    override fun invoke(container: LinearLayout) {
        // layoutHolder is a Kotlin Ref.ObjectRef, a mutable box. Setting element lets any code
        // holding the same Ref reach the container after invoke runs.
        layoutHolder.element = container
        container.clipToPadding = false
        container.background = DrawableBuilder().apply {
            // Only the last two of the four radii are non-zero, so just two corners are rounded,
            // by 24pt.
            setCornerRadii(
                0f,
                0f,
                pt2Px(
                    24f
                ).toFloat(),
                pt2Px(
                    24f
                ).toFloat()
            )
            solidColor = getColor(
                R.color.colorbgcontainer,
                container.context
            )
        }.build()

        addViewOfClass(
            container,
            SeekBarView::class.java,
            FilterRowBuilder(dialog, 3)
        )
        // The !! throws if dialog.seekBar is still null, so it must be set before this line runs.
        dialog.seekBar!!.bindTargetView(container)
        container.addTextView(-1, FilterTitleInit.TITLE)
        ViewExtensions.addVerticalLinearLayout(container) {
            it as LinearLayout
            // -1 is match parent. The card is a fixed 108pt tall and holds the rows built by
            // FilterRowBuilder with indices 5 and 1.
            setLinearLayoutParams(
                it,
                -1,
                pt2Px(108f),
                FilterRowParams.PADDED_16
            )
            it.background = DrawableBuilder().apply {
                setCornerRadii(
                    pt2Px(16f).toFloat(),
                    pt2Px(16f).toFloat(),
                    pt2Px(16f).toFloat(),
                    pt2Px(16f).toFloat()
                )
                solidColor = getColor(
                    R.color.colorbgsurface,
                    it.context
                )
            }.build()
            addHorizontalLinearLayout(it, -2, FilterRowBuilder(dialog, 5))
            addHorizontalLinearLayout(it, -2, FilterRowBuilder(dialog, 1))
        }

        // A value of 1 applies the create-time sort and 2 applies the update-time sort; any other
        // value applies neither. This runs after the rows above are added, and refreshTabStates
        // runs in every case.
        if (dialog.filterState.filterTimeType == 1) {
            FilterDialog.toggleCreateTimeSort(dialog, false)
        } else if (dialog.filterState.filterTimeType == 2) {
            FilterDialog.toggleUpdateTimeSort(dialog, false)
        }
        FilterDialog.refreshTabStates(dialog)
        if (dialog.multiSelect) {
            ViewExtensions.addVerticalLinearLayout(container) {
                it as LinearLayout
                setLinearLayoutParams(
                    it,
                    -1,
                    pt2Px(108f),
                    FilterRowParams.PADDED_16
                )
                it.background = DrawableBuilder().apply {
                    setCornerRadii(
                        pt2Px(16f).toFloat(),
                        pt2Px(16f).toFloat(),
                        pt2Px(16f).toFloat(),
                        pt2Px(16f).toFloat()
                    )
                    solidColor = getColor(
                        R.color.colorbgsurface,
                        it.context
                    )
                }.build()
                addHorizontalLinearLayout(it, -2, FilterRowParams.ROW_CONTAINER)
                ViewExtensions.addRecyclerView(it) {
                    it as RecyclerView
                    // The list is stored on the dialog before its adapter is set, so the dialog
                    // holds it even while no tags have loaded.
                    dialog.filterList = it
                    setLinearLayoutParams(it, -1, pt2Px(54f), null)
                    it.setPadding(
                        pt2Px(4f),
                        pt2Px(4f), pt2Px(4f), pt2Px(4f)
                    )
                    // Orientation 0 is horizontal and reverseLayout is false, so the tags sit in a
                    // single row that scrolls left to right.
                    it.layoutManager = LinearLayoutManager(it.context, 0, false)
                    // Both binders are registered for EmojiTag, and ItemTypeLinker(1) picks which
                    // one renders each item.
                    it.setAdapter(MultiTypeAdapter().apply {
                        register(EmojiTag::class.java)
                            .to(FilterTagBinder(dialog),
                            EmojiTagViewBinder(dialog)
                        )
                            .withLinker(ItemTypeLinker(1))
                    })
                }
            }

            // Loads the emoji tags and hands them to the dialog on the main thread.
            RequestHelper.launchDefault(dialog.lifecycleScope) {
                val interactor: GeneralInteractor = ServiceHub.http.general()
                // A failed Result (getOrNull gives null) and a missing emojiTag both fall back to
                // an empty list, so FilterTagsUpdater always receives a non-null list.
                val tags = interactor.global(true).getOrNull()?.emojiTag ?: emptyList()
                // FilterTagsUpdater runs on the main thread. Because the coroutine lives in the
                // dialog's lifecycleScope, it is cancelled if that lifecycle is destroyed first.
                withContext(Dispatchers.Main, FilterTagsUpdater(tags, dialog, null) as suspend CoroutineScope.() -> Any?)
            }
        }
        ViewExtensions.addTextView(container, -1) {
            it as DbTextView
            // The full-width 48pt confirm button sends clicks, throttled at 200 ms, to the
            // listener with code 2.
            it.setThrottledClickListener(
                200L, FilterDialogClickListener(dialog, 2))
            setLinearLayoutParams(
                it,
                -1,
                pt2Px(48f),
                FilterRowParams.PADDED_BOTTOM
            )
            it.background = DrawableBuilder().apply {
                setCornerRadii(
                    pt2Px(
                        12f
                    ).toFloat(),
                    pt2Px(12f).toFloat(),
                    pt2Px(12f).toFloat(),
                    pt2Px(12f).toFloat()
                )
                solidColor = getColor(
                    R.color.colorprimary,
                    it.context
                )
            }.build()
            it.gravity = Gravity.CENTER
            it.setTextSizePtRes(16)
            it.text = getStringRes(StringR.string.sure)
            setThemeTextColor(it, R.color.colorOnPrimary)
        }
        // Taps on the dialog's background view go to the same listener class with code 1.
        dialog.bgView.setThrottledClickListener(200L,
            FilterDialogClickListener(dialog, 1))
    }
}
