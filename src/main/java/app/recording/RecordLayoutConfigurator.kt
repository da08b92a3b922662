/*
 * Provides preset constraint setups chosen by kind, applied to a c either directly or through
 * invoke. Kind 0 sets l, t and i to 0 with an 8pt left margin. Kind 1 sets l, v, t and i to
 * R.id.anim_id.
 */
package app.recording

import androidx.constraintlayout.widget.c
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.transaient.R

/**
 * 录音相关 ConstraintLayout 约束配置。
 */
class RecordLayoutConfigurator(private val kind: Int) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> applyTo(value as c)
            1 -> applyTo(value as c)
            else -> value as IRecordMethod
        }
    }

    fun applyTo(c1: c) {
        when (kind) {
            0 -> {
                c1.l = 0
                c1.t = 0
                c1.i = 0
                c1.leftMargin = AdaptScreenUtils.pt2Px(8f)
            }

            else -> {
                val animId = R.id.anim_id
                c1.l = animId
                c1.v = animId
                c1.t = animId
                c1.i = animId
            }
        }
    }

    /**
     * These are shared instances. RecordControlViewSetup passes MARGINS_RESET for the image button
     * and ANIM_CONSTRAINTS for the PAG view anchored to it.
     */
    companion object {
        val MARGINS_RESET = RecordLayoutConfigurator(0)
        val ANIM_CONSTRAINTS = RecordLayoutConfigurator(1)
        val RECORD_CONSTRAINTS = RecordLayoutConfigurator(2)
    }
}
