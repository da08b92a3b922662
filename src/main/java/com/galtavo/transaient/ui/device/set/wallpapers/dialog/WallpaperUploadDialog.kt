/*
 * Shows an upload dialog whose title and progress bar are filled from the public title and
 * progress fields. Both fields are read only in onCreate, so they must be set before the dialog is
 * first shown; later changes do not reach the views.
 */
package com.galtavo.transaient.ui.device.set.wallpapers.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogWallpaperUploadBinding
import com.galtavo.transaient.ui.base.BaseDialog

open class WallpaperUploadDialog(context: Context, themeId: Int) : BaseDialog(context,themeId) {
    @JvmField
    var title: String? = null
    @JvmField
    var progress: Int = 0


    /**
     * Generated binding
     */
    lateinit var binding: DialogWallpaperUploadBinding

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DialogWallpaperUploadBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.dialog_wallpaper_upload,null , false))
            setContentView(binding.root)
            applyFullColorBackground()
            binding.title.setText(title)
            // With a max of 100, progress reads as a percentage, so 40 fills 40 percent of the
            // bar.
            binding.progressBar.setMax(100)
            binding.progressBar.setProgress(progress)

    }
}
