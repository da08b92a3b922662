/*
 * Shows the image whose address arrives under the "data" extra in a cropping view and hands the
 * saved crop's file path back to the caller. Confirm asks the view to save, and its completion
 * listener stores the path and closes the screen. Every close passes through finish, which picks
 * the result.
 */
package com.galtavo.transaient.ui.device.set.wallpapers

import android.content.Intent
import android.text.TextUtils
import com.galtavo.transaient.databinding.ActivityCropBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import app.image.ImageUtilsKt.loadImage
import app.insets.setThrottledClickListener

class CropActivity : BaseDataBindActivity<ActivityCropBinding>(ActivityCropBinding::inflate) {

    companion object {
        const val defaultCode = 0
    }

    private var filePath: String? = null

    override fun finish() {
        // Result 100 carries the path under "file"; 101, for cancel, back or empty input, carries
        // none.
        when (TextUtils.isEmpty(filePath)) {
            true -> setResult(101)
            false -> setResult(100, Intent().putExtra("file", filePath))
        }

        super.finish()
    }

    override fun initView() {
        var file: String = intent.getStringExtra("data") ?: ""
        if (TextUtils.isEmpty(file)) {
            finish()
        } else {
            loadImage(binding.activityCropIv, file)
        }
    }

    override fun setListener() {
        super.setListener()

        binding.activityCropIv.setOnBitmapSaveCompleteListener { path ->
            filePath = path
            finish()
        }
        binding.btnCancel.setThrottledClickListener(200) { finish() }
        // Confirm does not close the screen itself; that happens when the save listener reports a
        // path.
        binding.btnConfirm.setThrottledClickListener(200) { binding.activityCropIv.saveCroppedBitmap() }
    }

    override fun onDestroy() {
        // Drops the listener, which captures this activity, before the view goes away.
        binding.activityCropIv.setOnBitmapSaveCompleteListener(null)

        super.onDestroy()
    }
}
