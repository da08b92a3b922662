/*
 * A card that shows a colour swatch image above a colour name. The constructor inflates the card's
 * layout and binds it. It then reads the colorImage and colorName XML attributes and sends them
 * through the same public setters that code calls later.
 */
package com.galtavo.transaient.view.device

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ViewDeviceColorSelectCardBinding
import app.image.ImageUtilsKt.loadImageFromSource

class DeviceColorSelectCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewDeviceColorSelectCardBinding

    init {
        // Attaches the layout straight to this view, so bind(this) can find its child views.
        LayoutInflater.from(context).inflate(R.layout.view_device_color_select_card, this)
        binding = ViewDeviceColorSelectCardBinding.bind(this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeviceColorSelectCard, 0, 0)
        val colorImage = typedArray.getDrawable(R.styleable.DeviceColorSelectCard_colorImage)
        val colorName = typedArray.getString(R.styleable.DeviceColorSelectCard_colorName)
        // The values were copied out first, so recycling here is allowed.
        typedArray.recycle()
        setColorImage(colorImage)
        setColorName(colorName)
    }

    fun setColorImage(colorImage: Drawable?) {
        // The drawable is only given as the placeholder of the load request; null leaves no
        // placeholder.
        loadImageFromSource(binding.ivDeviceColor) { it.apply { placeholder = colorImage } }
    }

    fun setColorName(colorName: String?) {
        // A null name shows empty text.
        binding.tvDeviceColorName.text = colorName
    }
}
