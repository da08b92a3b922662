package app.evvaza

import android.widget.LinearLayout
import app.flashevent.ElneZoEvent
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
        // i selects the payload: 0 is a Boolean visibility flag, 1 is a ElneZoEvent, and
        // anything else is a FlashStatus.
        when(i){
            0 -> {
                dialog.binding.q.setViewVisible(p1 as Boolean)

            }

            1 -> {
                when (p1 as ElneZoEvent) {
                    ElneZoEvent.STOP_SUCCESS_FROM_NOW_TOP_LEFT -> {
                        dialog.binding.apply {
                            p.hideView()
                            e.stop()
                            e.hideView()
                            k.showView()
                            k.setText(StringR.string.flash_btn_1.getStringRes())
                            g.setText(StringR.string.flash_success_1.getStringRes())
                            h.setText(StringR.string.flash_success_2.getStringRes())
                            // Inside apply, i resolves to the binding's view, not the selector
                            // property of this class.
                            i.hideView()
                            m.run {
                                // layoutParams is assigned back so the new height takes effect.
                                layoutParams = (layoutParams as LinearLayout.LayoutParams).also {
                                    // Each value is converted to pixels before subtracting, giving
                                    // a height equal to 86pt minus 52pt.
                                    it.height = AdaptScreenUtils.pt2Px(86f) - AdaptScreenUtils.pt2Px(52f)
                                }
                            }
                            g.setTextAppearance(com.talrefen.base.R.style.title_large)
                            h.setTextAppearance(com.talrefen.base.R.style.subtitle_large)
                        }
                    }

                    // Both start events show n and the e animation and start playing it.
                    ElneZoEvent.START_SUCCESS, ElneZoEvent.START_SUCCESS2 -> {
                        dialog.binding.apply {
                            e.showView()
                            n.showView()
                            e.play()
                        }
                    }

                    else -> {}
                }

            }

            else -> {
                when(p1 as FlashStatus){
                    // Both states stop the animation and hide e, n and c.
                    FlashStatus.UNAVAILABLE, FlashStatus.ATTENTION_NEEDED -> {
                        dialog.binding.apply {
                            n.hideView()
                            e.stop()
                            e.hideView()
                            c.hideView()
                        }
                    }

                    // Shows only c and leaves the other views unchanged.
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
