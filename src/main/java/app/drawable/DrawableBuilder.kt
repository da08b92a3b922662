/*
 * Builds a Drawable or a text ColorStateList from settings made through the chained setters or the
 * property aliases, then read by build (create is the same call). build takes the first case that
 * applies: a state list of given drawables when a selected, pressed or disabled drawable is set;
 * else the normal drawable alone, tinted when tint is set; else a pressed/selected state list of
 * two shapes when a pressed fill or selected line colour is set; else one plain shape. Every shape
 * comes from the private shape method, so all of them follow the same gradient, corner and stroke
 * rules.
 */
package app.drawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

/**
 * Builds the backgrounds and icons that the views draw in code: a rounded shape with a fill (one
 * colour, a gradient, or a colour per state) and a stroke, or a state list of given drawables, and
 * the state colour lists of texts. The callers name the same setting in several ways (color,
 * solidColor and fillColor are the fill; radius and cornerRadius the corners), so each name is
 * kept and they land in one field.
 */
class DrawableBuilder {
    /**
     * Null means no fill is set: shape then leaves the fill unset, and the color alias reads it as
     * 0.
     */
    @JvmField var solidColor: Int? = null
    @JvmField var cornerRadius: Float = 0f
    @JvmField var strokeColor: Int? = null
    @JvmField var strokeWidth: Float = 0f
    /**
     * Passed to setStroke as floats with dashGap; at 0 the stroke is a solid line.
     */
    @JvmField var dashWidth: Int = 0
    @JvmField var dashGap: Int = 0
    /**
     * The gradient is drawn only when both startColor and endColor are set, and then it takes the
     * place of every fill, the pressed and normal fills included.
     */
    @JvmField var startColor: Int? = null
    @JvmField var endColor: Int? = null
    /** 0 draws the gradient from left to right, any other value from top to bottom. */
    @JvmField var gradientOrientation: Int = 1
    /** 2 is the round shape of the check boxes; any other value a (rounded) rectangle. */
    @JvmField var shape: Int = 0
    @JvmField var selectedDrawable: Drawable? = null
    @JvmField var normalDrawable: Drawable? = null
    @JvmField var pressedDrawable: Drawable? = null
    @JvmField var disabledDrawable: Drawable? = null
    @JvmField var stateful: Boolean = false
    /**
     * Used only when normalDrawable is returned alone; the drawable is mutated first so the tint
     * does not spread to other drawables that share its state.
     */
    @JvmField var tint: ColorStateList? = null
    /**
     * Stroke colours of the pressed/selected shape case; setting selectedLineColor alone is enough
     * to choose that case.
     */
    @JvmField var normalLineColor: Int? = null
    @JvmField var selectedLineColor: Int? = null
    /**
     * Eight values that, once set, replace cornerRadius for every shape.
     */
    private var radii: FloatArray? = null
    /**
     * Set together by setSolidColors; a non-null pressedFill chooses the pressed/selected shape
     * case.
     */
    private var normalFill: Int? = null
    private var pressedFill: Int? = null
    /**
     * Read only by buildColorStateList.
     */
    private var normalTextColor: Int? = null
    private var selectedTextColor: Int? = null

    var color: Int
        get() = solidColor ?: 0
        set(value) { solidColor = value }
    var colorNormal: Int
        get() = color
        set(value) { color = value }
    var fillColor: Int
        get() = color
        set(value) { color = value }
    var borderSolidColor: Int
        get() = strokeColor ?: 0
        set(value) { strokeColor = value }
    var radius: Float
        get() = cornerRadius
        set(value) { cornerRadius = value }
    var borderWidth: Float
        get() = strokeWidth
        set(value) { strokeWidth = value }
    var lineWidth: Float
        get() = strokeWidth
        set(value) { strokeWidth = value }
    /**
     * These flags all read and write the one stateful field, so setting any of them changes what
     * the others return.
     */
    var isStateful: Boolean
        get() = stateful
        set(value) { stateful = value }
    var useStateList: Boolean
        get() = stateful
        set(value) { stateful = value }
    var enabled: Boolean
        get() = stateful
        set(value) { stateful = value }
    var checkedDrawable: Drawable?
        get() = selectedDrawable
        set(value) { selectedDrawable = value }
    var activeIcon: Drawable?
        get() = selectedDrawable
        set(value) { selectedDrawable = value }
    var unSelectedDrawable: Drawable?
        get() = normalDrawable
        set(value) { normalDrawable = value }
    var hasSelectDrawable: Boolean
        get() = stateful
        set(value) { stateful = value }
    var hasStateDrawable: Boolean
        get() = stateful
        set(value) { stateful = value }
    var hasDisabledDrawable: Boolean
        get() = stateful
        set(value) { stateful = value }
    var uncheckedDrawable: Drawable?
        get() = normalDrawable
        set(value) { normalDrawable = value }
    var normalIcon: Drawable?
        get() = normalDrawable
        set(value) { normalDrawable = value }
    var drawable: Drawable?
        get() = normalDrawable
        set(value) { normalDrawable = value }
    var defaultDrawable: Drawable?
        get() = normalDrawable
        set(value) { normalDrawable = value }
    var unselectedDrawable: Drawable?
        get() = normalDrawable
        set(value) { normalDrawable = value }
    var activeDrawable: Drawable?
        get() = selectedDrawable
        set(value) { selectedDrawable = value }

    fun setRadius(radius: Float) = apply { cornerRadius = radius }
    fun setCornerRadius(radius: Float) = setRadius(radius)
    fun setCornersRadius(radius: Float) = setRadius(radius)
    fun setCornersRadius(bottomLeft: Float, bottomRight: Float, topLeft: Float, topRight: Float) =
        setCornerRadii(bottomLeft, bottomRight, topLeft, topRight)
    fun setSolidColor(color: Int) = apply { solidColor = color }
    fun setUnSelectedDrawable(drawable: Drawable?) = setUnselectedDrawable(drawable)
    /**
     * The isStateful property already has a JVM setter setStateful(boolean), so this
     * builder-returning version takes another JVM name to avoid a signature clash.
     */
    @JvmName("stateful") fun setStateful(stateful: Boolean) = apply { this.stateful = stateful }
    /**
     * Same reason as above: the fillColor property already has a JVM setter setFillColor(int).
     */
    @JvmName("fillColor") fun setFillColor(color: Int) = apply { solidColor = color }
    fun setShape(shape: Int) = apply { this.shape = shape }
    fun setStrokeSolidColor(color: Int) = apply { strokeColor = color }
    @JvmName("strokeColor") fun setStrokeColor(color: Int) = setStrokeSolidColor(color)
    @JvmName("strokeWidth") fun setStrokeWidth(width: Float) = apply { strokeWidth = width }
    fun setSelectedDrawable(drawable: Drawable?) = apply { selectedDrawable = drawable }
    fun setUnselectedDrawable(drawable: Drawable?) = apply { normalDrawable = drawable }
    fun setNormalDrawable(drawable: Drawable?) = apply { normalDrawable = drawable }

    /** The two bottom corners, then the two top ones. */
    fun setCornerRadii(bottomLeft: Float, bottomRight: Float, topLeft: Float, topRight: Float) = apply {
        // GradientDrawable wants x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. For example, (0, 0, 12, 12) rounds only the top corners by 12 and keeps the
        // bottom ones square.
        radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }
    fun setCornerRadii(bottomLeft: Int, bottomRight: Int, topLeft: Int, topRight: Int) =
        setCornerRadii(bottomLeft.toFloat(), bottomRight.toFloat(), topLeft.toFloat(), topRight.toFloat())
    fun cornerRadii(bottomLeft: Float, bottomRight: Float, topLeft: Float, topRight: Float) =
        setCornerRadii(bottomLeft, bottomRight, topLeft, topRight)
    fun setCorners(bottomLeft: Float, bottomRight: Float, topLeft: Float, topRight: Float) =
        setCornerRadii(bottomLeft, bottomRight, topLeft, topRight)

    /** The fill while pressed or selected, then the fill otherwise. */
    fun setSolidColors(pressedColor: Int, normalColor: Int) = apply {
        pressedFill = pressedColor
        normalFill = normalColor
    }
    fun setColors(pressedColor: Int, normalColor: Int) = setSolidColors(pressedColor, normalColor)
    fun setPressedSolidColor(pressedColor: Int, normalColor: Int) = setSolidColors(pressedColor, normalColor)
    fun setGradientColors(startColor: Int, endColor: Int) = apply { this.startColor = startColor; this.endColor = endColor }

    fun setNormalTextColor(color: Int) = apply { normalTextColor = color }
    fun setSelectedTextColor(color: Int) = apply { selectedTextColor = color }
    fun setNormalColor(color: Int) = setNormalTextColor(color)
    fun setSelectedColor(color: Int) = setSelectedTextColor(color)

    fun build(): Drawable {
        // A StateListDrawable uses the first entry that matches, so the order of addState matters.
        // Disabled comes before pressed, pressed before selected, and the empty set goes last as
        // the default. A view that is both disabled and pressed shows disabledDrawable.
        if (selectedDrawable != null || pressedDrawable != null || disabledDrawable != null) {
            val list = StateListDrawable()
            disabledDrawable?.let { list.addState(intArrayOf(-android.R.attr.state_enabled), it) }
            pressedDrawable?.let { list.addState(intArrayOf(android.R.attr.state_pressed), it) }
            selectedDrawable?.let {
                list.addState(intArrayOf(android.R.attr.state_selected), it)
                // The selected drawable is also added for the checked state, so checkable views
                // show it when checked.
                list.addState(intArrayOf(android.R.attr.state_checked), it)
            }
            // Without a normal drawable, the default entry is a plain shape of solidColor and
            // strokeColor.
            list.addState(intArrayOf(), normalDrawable ?: shape(solidColor, strokeColor))
            return list
        }
        // Given drawables take priority over fills: once a normal drawable is set, the fill
        // settings below are ignored.
        normalDrawable?.let { drawable ->
            tint?.let { drawable.mutate().setTintList(it) }
            return drawable
        }
        if (pressedFill != null || selectedLineColor != null) {
            // One shape serves both pressed and selected. For example, setSolidColors(gray, white)
            // with no line colours gives gray while pressed or selected and white otherwise, both
            // stroked with strokeColor.
            val on = shape(pressedFill ?: solidColor, selectedLineColor ?: strokeColor)
            val list = StateListDrawable()
            list.addState(intArrayOf(android.R.attr.state_pressed), on)
            list.addState(intArrayOf(android.R.attr.state_selected), on)
            list.addState(intArrayOf(), shape(normalFill ?: solidColor, normalLineColor ?: strokeColor))
            return list
        }
        // With no states, fills or drawables set, this is a transparent shape with only the
        // corners and any stroke.
        return shape(solidColor, strokeColor)
    }

    fun create(): Drawable = build()

    /** The text colour: the selected one while selected, the normal one otherwise. */
    fun buildColorStateList(): ColorStateList {
        // Without a normal text colour, the fill colour is used, or 0 when none is set. If only a
        // selected colour is given, the normal state takes the fill colour.
        val normal = normalTextColor ?: color
        return ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(selectedTextColor ?: normal, normal)
        )
    }
    fun buildTextColor(): ColorStateList = buildColorStateList()

    private fun shape(fill: Int?, stroke: Int?): GradientDrawable {
        val drawable = GradientDrawable()
        // Any shape value other than 2 gives a rectangle, rounded by the corner settings.
        drawable.shape = if (shape == 2) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
        val from = startColor
        val to = endColor
        if (from != null && to != null) {
            drawable.orientation = if (gradientOrientation == 0) GradientDrawable.Orientation.LEFT_RIGHT
            else GradientDrawable.Orientation.TOP_BOTTOM
            drawable.colors = intArrayOf(from, to)
        } else if (fill != null) {
            drawable.setColor(fill)
        }
        val corners = radii
        // Per-corner radii win over the single cornerRadius when both are set.
        if (corners != null) drawable.cornerRadii = corners else drawable.cornerRadius = cornerRadius
        // The stroke is drawn only with a colour and a positive width. The width is truncated to
        // whole pixels, so 1.5f draws 1 pixel and 0.5f draws no stroke.
        if (stroke != null && strokeWidth > 0f) drawable.setStroke(strokeWidth.toInt(), stroke, dashWidth.toFloat(), dashGap.toFloat())
        return drawable
    }
}
