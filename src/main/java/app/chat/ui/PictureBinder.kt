/*
 * Binds chat pictures through one class whose mode picks the target type, and the modes chain
 * downward. Mode 2 adds a full-size DbImageView as the first child of an AiChatPictureStateView
 * and configures it with a mode 1 binder. Mode 1 sets up that image view and loads its picture
 * through a mode 0 binder, which fills an ImageRequestOptions. position, size and item pass
 * unchanged down the chain. item must be a PictureItem in modes 0 to 2 and a String in any other
 * mode, or the cast throws.
 */
package app.chat.ui

import android.view.ViewGroup
import android.widget.ImageView
import app.image.ImageFileSource
import app.image.ImageRequestOptions
import app.image.ImageUtilsKt.createErrorDrawable
import app.image.ImageUtilsKt.createFallbackDrawable
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.addDbImageViewFirst
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.chat.bean.PictureItem
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureStateView
import com.galtavo.transaient.ui.view.DbImageView

class PictureBinder(val position: Int,val size: Int,val mode:Int,val item: Any?):Function1<Any,Unit> {

    override fun invoke(p1: Any) {
        when(mode){
            0->{
                val builder  = (p1 as ImageRequestOptions)
                val model = item as PictureItem
                // Network pictures are passed as their path string. Local ones are wrapped in
                // ImageFileSource, with a null path becoming an empty string, and only local ones
                // are center-cropped.
                if (model.isNetworkPicture()){
                    builder.placeholder = model.path
                }else{
                    builder.placeholder = ImageFileSource(
                        model.path ?: ""
                    )
                    builder.centerCrop = true
                }
                // position becomes the request height and size the corner radius, while the width
                // is fixed at 16pt.
                builder.height =  position

                builder.radius = size
                builder.error = createFallbackDrawable(AdaptScreenUtils.pt2Px(16.0f))
                builder.fallback = createErrorDrawable(AdaptScreenUtils.pt2Px(16.0f))
                builder.width = AdaptScreenUtils.pt2Px(16f)
            }
            1->{
                val appCompatImageView = p1 as DbImageView

                appCompatImageView.scaleType = ImageView.ScaleType.FIT_XY
                val pictureItem = item as PictureItem
                appCompatImageView.loadImageFromSource(PictureBinder(position,size,0,pictureItem))
                // The picture item is kept on the view under note_update_id, and taps are
                // throttled to 200 ms.
                appCompatImageView.setTag(
                    R.id.note_update_id, pictureItem
                )
                appCompatImageView.setThrottledClickListener(
                    200L,
                    ImageClickListener(appCompatImageView,1)
                )
            }

            2->{
                val aiChatPictureStateView = p1 as AiChatPictureStateView
                aiChatPictureStateView.addDbImageViewFirst(
                    PictureBinder(position,size,1,item)
                ).setFrameLayoutParams(
                    width = ViewGroup.LayoutParams.MATCH_PARENT,
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            else ->{
                val builder  = (p1 as ImageRequestOptions)
                val model = item as String
                builder.placeholder = model

                builder.height =  position

                builder.radius = size
            }
        }
    }

}
