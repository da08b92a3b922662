/*
 * Configures the empty and error layouts shown by a page-state loader, with the type chosen at
 * construction deciding which host activity each callback is wired to. On each showCallback the
 * code checks which layout class is being shown, casts activity to the matching activity and reads
 * that page's current state. Type 0 reads the tag stored under state_page_tag on the state layout
 * to pick a headphones scene or an error message. Type 1 and every other value handle only the
 * empty layout, calling showDefaultState with a page-state class. The casts assume that activity
 * matches type, and a mismatched pair throws ClassCastException.
 */
package app.translation2

import android.view.View
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.string.R as StringRes
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import app.callrecording.CallRecordingPageState
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.loadstate.EarphoneScene
import app.loadstate.EmptyState
import app.loadstate.EmptyState2
import app.loadstate.ErrorInfo
import app.loadstate.ErrorState
import app.gamma.load.ShowCallback
import app.manage.ManagePageState
import app.offline3.DialogHost
import app.reflect.CompatUtils
import app.ui.click.EmptyLayoutState
import app.ui.click.ErrorLayoutState

class ChatUploadStateEvent(
    val activity: BaseDataBindActivity,
    val type: Int
) : DialogHost, ShowCallback {

    override fun showCallback(cls: Class<*>, view: View?) {
        when (type) {
            0 -> {
                //配置空态状态
                if (cls == EmptyLayoutState::class.java) {
                    val earphoneStorageActivity = activity as EarphoneStorageActivity
                    val state = earphoneStorageActivity.getCurrentPageState()
                    // Walks the tag chain: the EmptyState2 tag's type must be an EmptyState whose
                    // scene is read, and any null or mismatched step falls back to
                    // EarphoneScene.NONE, which leaves the layout untouched.
                    val emptyType = ((state?.layout?.getTag(R.id.state_page_tag) as? EmptyState2)?.type as? EmptyState)?.scene
                        ?: EarphoneScene.NONE
                    when (emptyType) {
                        EarphoneScene.EMPTY_HEADPHONES_NOT_CONNECTED -> {
                            (view as EmptyLayout).apply {
                                setTitle(CompatUtils.getStringRes(StringRes.string.headphones_not_connected))
                                setSubTitle(CompatUtils.getStringRes(StringRes.string.unable_to_read_headphone_storage))
                                setIconWithSize(
                                    com.talrefen.base.R.drawable.icon_bg_empty,
                                    AdaptScreenUtils.pt2Px(180f)
                                )
                            }
                        }
                        else -> {}
                    }
                } else if (cls == ErrorLayoutState::class.java) {
                    val earphoneStorageActivity = activity as EarphoneStorageActivity
                    val state = earphoneStorageActivity.getCurrentPageState()
                    // Null when the tag is missing or is not an ErrorState carrying an ErrorInfo,
                    // in which case the title becomes an empty string.
                    val error =
                        ((state?.layout?.getTag(R.id.state_page_tag) as? ErrorState)?.type as? ErrorInfo)
                    (view as ErrorLayout).apply {
                        setTitle(error?.info ?: "")
                        val titleRect = AdaptScreenUtils.pt2Px(110f)
                        this.mImageView?.setImageDrawable(com.talrefen.base.R.drawable.iconbg_net_error.getDrawable(context))
                        // Removes any background from the image view so only the network-error
                        // drawable set above shows.
                        this.mImageView?.background = null
                        // Fixes the image at 160pt square, converted to pixels, and pushes it
                        // 110pt down through the builder's setMarginTop.
                        mImageView?.setLinearLayoutParams(
                            AdaptScreenUtils.pt2Px(160f),
                            AdaptScreenUtils.pt2Px(160f)
                        ) {
                            setMarginTop = titleRect
                        }
                    }
                }
            }

            1 -> {
                //配置空态状态
                if (cls == EmptyLayoutState::class.java) {
                    val earphoneStorageActivity = activity as ManageActivity
                    val state = earphoneStorageActivity.getCurrentPageState()
                    state?.showDefaultState(ManagePageState::class.java)
                }
            }

            else -> {
                if (cls == EmptyLayoutState::class.java) {
                    // Every type other than 0 and 1 is treated as the call-recording page, and
                    // here the state comes from mPageStateView's layout rather than
                    // getCurrentPageState.
                    val earphoneStorageActivity = activity as OnlineCallRecordingActivity
                    val state = earphoneStorageActivity.mPageStateView.layout
                    state?.showDefaultState(CallRecordingPageState::class.java)
                }
            }
        }
    }
}
