/*
 * Adds a fourth control to the recording bar: an image and a PAG animation that reflect the cached
 * agent and emotion status. Both views are created in init, so they exist before onFinishInflate
 * moves the backend view next to the image. Tapping the backend view rechecks the status.
 */
package com.galtavo.transaient.ui.main_audio.view.record

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.view.DbPAGView
import app.insets.addDbImageView
import app.insets.addViewOfType
import app.insets.hideView
import app.insets.makeInvisible
import app.insets.setThrottledClickListener
import app.insets.showView

/**
 * 音频录制底部控件
 */
class AudioRecordBottomRecordControlView(
    context: Context,
    attrs: AttributeSet?
) : BottomRecordControlView(context,  attrs) {
    private lateinit var button4: ImageView
    private lateinit var button4Pag: DbPAGView

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.recordControlBackendV.showView()
        // Anchors the backend view to the end of button4 instead of the parent start. The -1
        // clears the start-to-start constraint, and the 8pt margin applies only when button4 is
        // gone.
        binding.recordControlBackendV.layoutParams.apply {
            (this as ConstraintLayout.LayoutParams).startToEnd = button4.id
            this.startToStart = -1
            this.leftMargin =  0
            this.goneStartMargin =  AdaptScreenUtils.pt2Px(8f)
        }

    }
 init {
     // 创建 button4 与 button4Pag
     addDbImageView { button4 = this }
     addViewOfType(DbPAGView::class.java) { button4Pag = this }

     refreshButton4State()
     binding.recordControlBackendV.setThrottledClickListener(200L) {
         refreshButton4State()
     }
    }

    /**
     * Agent off hides both views. Agent on with emotion on hides the image and loops the
     * animation. Agent on with emotion off shows the image and stops the animation.
     */
    fun refreshButton4State() {
        val status = ServiceHub.cacheInterface.getAgentStatus()
        if (status) {
            if (ServiceHub.cacheInterface.getEmotionStatus()) {
             button4.makeInvisible()
               button4Pag.showView()
               button4Pag.path =
                   "assets://pag/Affective_AI.pag"
               button4Pag.setRepeatCount(-1) // 循环播放
               button4Pag.play()
            } else {
               button4.showView()
               button4Pag.stop()
               button4Pag.hideView()
            }

        } else {
          button4.hideView()
            button4Pag.stop()
          button4Pag.hideView()
        }

    }
    companion object{
        const val DEFAULT_STATE2 =0


    }

}
