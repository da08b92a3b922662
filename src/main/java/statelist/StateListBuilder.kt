package statelist

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.blankj.utilcode.util.Utils

/**
 * Builds a state-list drawable (selector) or a colour state list, one state at a time. States are
 * matched in the order added, so the specific ones (selected, disabled) go before the normal one
 * whatever order the calls come in.
 */
class StateListBuilder {
    private var drawable: Drawable? = null
    private var normal: Drawable? = null
    private var selected: Drawable? = null
    private var disabled: Drawable? = null
    private var normalTintRes: Int? = null
    private var normalColor: Int? = null
    private var disabledColor: Int? = null

    fun selector(): StateListBuilder = this

    /** A single drawable for every state. */
    fun res(resId: Int): StateListBuilder {
        drawable = ContextCompat.getDrawable(Utils.getApp(), resId)?.mutate()
        return this
    }

    /** Tints the single drawable with colour resource [colorRes]; [tint] wins when given. */
    fun tint(tint: ColorStateList?, colorRes: Int): StateListBuilder {
        drawable?.let {
            DrawableCompat.setTintList(it, tint ?: ContextCompat.getColorStateList(Utils.getApp(), colorRes))
        }
        return this
    }

    fun allStates(): Drawable? = drawable

    /** The drawable shown while the view is disabled, whatever its selection. */
    fun enableEnabled(drawable: Drawable?): StateListBuilder {
        disabled = drawable
        return this
    }

    fun normalRes(resId: Int): StateListBuilder {
        normal = ContextCompat.getDrawable(Utils.getApp(), resId)?.mutate()
        return this
    }

    fun normalTint(colorRes: Int): StateListBuilder {
        normalTintRes = colorRes
        return this
    }

    fun selectedRes(resId: Int): StateListBuilder {
        selected = ContextCompat.getDrawable(Utils.getApp(), resId)
        return this
    }

    fun create(): StateListDrawable {
        val list = StateListDrawable()
        disabled?.let { list.addState(intArrayOf(-android.R.attr.state_enabled), it) }
        selected?.let { list.addState(intArrayOf(android.R.attr.state_selected), it) }
        normal?.let { drawable ->
            normalTintRes?.let {
                DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(Utils.getApp(), it))
            }
            list.addState(intArrayOf(), drawable)
        }
        return list
    }

    fun normalColor(color: Int): StateListBuilder {
        normalColor = color
        return this
    }

    fun disabledColor(color: Int): StateListBuilder {
        disabledColor = color
        return this
    }

    fun build(): ColorStateList {
        val states = ArrayList<IntArray>()
        val colors = ArrayList<Int>()
        disabledColor?.let {
            states.add(intArrayOf(-android.R.attr.state_enabled))
            colors.add(it)
        }
        normalColor?.let {
            states.add(intArrayOf())
            colors.add(it)
        }
        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }
}
