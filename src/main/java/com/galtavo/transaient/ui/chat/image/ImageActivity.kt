/*
 * Reads an image string and an integer source from the launching intent and loads them into the
 * layout's image view.
 */
package com.galtavo.transaient.ui.chat.image

import app.image.ImageUtilsKt.loadImageFromSource
import app.imagesource.ImageSource
import com.galtavo.transaient.databinding.ActivityImageBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import image.ui.ImageBindingInflater

class ImageActivity : BaseDataBindActivity<ActivityImageBinding>(ImageBindingInflater) {
    override fun initView() {
        // A missing image extra becomes an empty string and a missing source becomes 0.
        val url = intent.getStringExtra("image") ?: ""
        val source = intent.getIntExtra("source",0)
        loadImageFromSource(binding.imageView, ImageSource(source, 1, url))
    }
}
