/*
 * Updates views in the flash-record guide dialog's binding for one of three payload kinds, chosen
 * by the index fixed at construction. The same object can be handed to any code that expects an
 * (Any) -> Unit callback. Each branch casts the payload directly, so the caller must pass the type
 * that matches i, or a ClassCastException is thrown.
 */
package app.evvaza

import android.widget.LinearLayout
import com.zenderex.atmosphere.protocol.ElneZoEvent
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.setViewVisible
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.fenmelin.FlashStatus
import app.reflect.getStringRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog

class ElneZoGuideUiUpdater(private val dialog: ElneZoGuideDialog, private val i: Int) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        // i selects the payload: 0 is a Boolean visibility flag, 1 is an ElneZoEvent, and
        // anything else is a FlashStatus.
        when(i){
            0 -> {
                // The visibility of q follows the Boolean payload.
                dialog.binding.q.setViewVisible(p1 as Boolean)

            }

            1 -> {
                // Events other than the two handled below leave every view as it is.
                when (p1 as ElneZoEvent) {
                    // The note made in the guide is saved: the success texts and the next button.
                    ElneZoEvent.SAVE_NOTE_ANIM_FINISH -> {
                        dialog.binding.apply {
                            // The background animation is stopped before it is hidden, so it does
                            // not keep running out of sight.
                            p.hideView()
                            elneZoBg.stop()
                            elneZoBg.hideView()
                            layoutDialogElneZoGuideButton.showView()
                            layoutDialogElneZoGuideButton.setText(getStringRes(StringR.string.flash_btn_1))
                            flashTip1.setText(getStringRes(StringR.string.flash_success_1))
                            flashTip2.setText(getStringRes(StringR.string.flash_success_2))
                            lastTipTv.hideView()
                            layoutDialogFlashSpace2.run {
                                // The cast requires the spacer's parent to be a LinearLayout, and
                                // assigning layoutParams back, rather than only editing the
                                // height, makes the view lay itself out again.
                                layoutParams = (layoutParams as LinearLayout.LayoutParams).also {
                                    // Each value is converted to pixels separately and then
                                    // subtracted, so the spacer gets about the size of 34pt (86
                                    // minus 52).
                                    it.height = AdaptScreenUtils.pt2Px(86f) - AdaptScreenUtils.pt2Px(52f)
                                }
                            }
                            // The success lines change to the larger title and subtitle styles.
                            flashTip1.setTextAppearance(com.talrefen.base.R.style.title_large)
                            flashTip2.setTextAppearance(com.talrefen.base.R.style.subtitle_large)
                        }
                    }

                    // The first elapsed-time tick marks a started recording: n and the background
                    // animation show, and the animation plays.
                    ElneZoEvent.RECORD_TIME_ELAPSED -> {
                        dialog.binding.apply {
                            elneZoBg.showView()
                            n.showView()
                            elneZoBg.play()
                        }
                    }

                    else -> {}
                }

            }

            else -> {
                when(p1 as FlashStatus){
                    // Both states stop the background animation and hide it, n and c.
                    FlashStatus.UNAVAILABLE, FlashStatus.ATTENTION_NEEDED -> {
                        dialog.binding.apply {
                            n.hideView()
                            elneZoBg.stop()
                            elneZoBg.hideView()
                            c.hideView()
                        }
                    }

                    // Only c is shown here, and n and the animation keep their current state.
                    FlashStatus.CAMERA_NOT_READY -> {
                        dialog.binding.apply {
                            c.showView()
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
