/*
 * Lets the user pick an image, crop it and upload it as a device wallpaper. initView registers the
 * picker and shows the stored wallpaper for the connected device, or the general one, next to a
 * device preview. A picked image goes to CropActivity under request 11, and a saved crop switches
 * the screen to a preview with an upload button. Every assignment to uiState runs applyState,
 * which decides which layouts and buttons are visible. The upload itself runs as a coroutine tied
 * to this activity's lifecycle.
 */
package com.galtavo.transaient.ui.device.set.wallpapers

import android.content.Intent
import app.device.adaptation.AdaptationManager
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ResourceUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityCustomizableWallpapersBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.device.set.wallpapers.dialog.WallpaperUploadDialog
import com.zenderex.atmosphere.statistics.StatisticsManager
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.tws.BleController
import app.wallpaper.UploadState
import app.wallpaper.uploadWallpaperCoroutine
import kotlinx.coroutines.launch

class CustomizableWallpapersActivity : BaseDataBindActivity<ActivityCustomizableWallpapersBinding>(ActivityCustomizableWallpapersBinding::inflate), DialogResultListener {

    companion object {
        const val defaultRequest = 0
    }

    private val stateHolder = PermissionRequester()

    private lateinit var pickImageLauncher: ActivityResultLauncher<String>
    @JvmField
    internal var uploadDialog: WallpaperUploadDialog? = null
    @JvmField
    internal var selectedImagePath: String? = null // 当前选中的图片路径

    /**
     * Gates the statistics report in applyState's failed branch; it is false only while a crop
     * result is being applied.
     */
    private var reportFailedUpload = true

    override fun initView() {
        // 注册ActivityResultLauncher
        pickImageLauncher = registerForActivityResult(CustomizableResultContractsGetContent()) { uri ->
            if (uri != null) {
                // A dismissed picker gives a null uri and nothing happens; request 11 is what
                // onActivityResult matches.
                startActivityForResult(Intent(this, CropActivity::class.java).putExtra("data", uri.toString()), 11)
            }
        }

        // 设置已存在（已上传）的壁纸
        val btMac = BleController.getTwsState().btMac
        // A known Bluetooth MAC selects the wallpaper cached for that device; a null or blank one
        // falls back to the general path.
        val wallpaperPath = if (!btMac.isNullOrBlank()) {
            ServiceHub.cacheInterface.getCustomWallpaperPathForDevice(btMac)
        } else {
            ServiceHub.cacheInterface.getCustomWallpaperPath()
        }
        loadImageFromSource(binding.ivCustomImage) { it.apply { placeholder = wallpaperPath } }

        // 获取手环预览图
        val holder = AdaptationManager.activeHolder
        holder.refreshConfig()
        binding.ivDevicePreview.setImageDrawable(ResourceUtils.getDrawable(holder.colorScheme.deviceNoWallpaperIconResId))
    }

    override fun loadData() {
        super.loadData()

        // The property initialiser does not run the custom setter, so the starting uploaded state
        // is applied here explicitly.
        applyState(uiState)
    }

    override fun setListener() {
        super.setListener()

        // Both layouts open the same picker, limited to image MIME types.
        binding.activityCustomizableWallpapers1.setThrottledClickListener(200) { pickImageLauncher.launch("image/*") }
        binding.activityCustomizableWallpapers2.setThrottledClickListener(200) { pickImageLauncher.launch("image/*") }

        // The upload button starts disabled and hidden until a crop result arrives.
        binding.nsvNewDevicesTv.setEnabled(false)
        binding.nsvNewDevicesTv.hideView()
        binding.nsvNewDevicesTv.setThrottledClickListener(200) {
            // The upload shows its own dialog when the device starts taking the picture.
            lifecycleScope.launch { uploadWallpaperCoroutine(this@CustomizableWallpapersActivity) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Assigning failed runs applyState(failed) first. It hides layout 1, shows layout 2
            // and the upload button and resets the canvas, without reporting an upload, before
            // the new preview is shown.
            requestCode == 11 && resultCode == 100 -> { // 自定义壁纸选择页面的 - 编辑并保存一张图片
                // 设置选中的路径
                reportFailedUpload = false
                uiState = UploadState.failed
                // Restored at once so later failed states are reported again.
                reportFailedUpload = true
                // A result without the "file" extra gives an empty path.
                val path = data?.getStringExtra("file") ?: ""
                selectedImagePath = path
                // 显示选中的图片
                loadImageFromSource(binding.activityCustomizablePreviewIv) { it.apply { placeholder = path } }

                binding.previewContainer.showView() // 显示选中的图片
                binding.currentWallpaperContainer.hideView() // 隐藏已存在（已上传）的壁纸

                binding.nsvNewDevicesTv.setEnabled(true)//启用 上传 壁纸
                binding.nsvNewDevicesTv.showView() // 上传 壁纸
            }

            requestCode == 11 && resultCode == 101 -> { // 裁剪页面 - 未保存图片
                // Idle hides layout 2 and the upload button but leaves previewContainer and
                // currentWallpaperContainer as they were.
                uiState = UploadState.idle
            }
        }
    }

    var uiState: UploadState = UploadState.uploaded
        set(value) {
            // The setter runs on every assignment, even of the same value, so assigning failed
            // twice reports twice.
            field = value

            applyState(value)
        }

    private fun applyState(state: UploadState) {
        // idle and uploading give the same layout; uploaded also shows the current wallpaper
        // container.
        when (state) {
            UploadState.idle -> {
                binding.activityCustomizableWallpapers1.showView() // 自定义壁纸布局显示

                binding.nsvNewDevicesTv.setEnabled(false)//禁用 上传 壁纸
                binding.nsvNewDevicesTv.hideView() // 上传 壁纸

                binding.activityCustomizableWallpapers2.hideView()
            }

            UploadState.uploading -> {
                binding.activityCustomizableWallpapers1.showView() // 自定义壁纸布局显示

                binding.nsvNewDevicesTv.setEnabled(false)//禁用 上传 壁纸
                binding.nsvNewDevicesTv.hideView() // 上传 壁纸

                binding.activityCustomizableWallpapers2.hideView()
            }

            UploadState.uploaded -> {
                binding.activityCustomizableWallpapers1.showView() // 自定义壁纸布局显示

                binding.nsvNewDevicesTv.setEnabled(false)//禁用 上传 壁纸
                binding.nsvNewDevicesTv.hideView() // 上传 壁纸

                binding.activityCustomizableWallpapers2.hideView()

                binding.currentWallpaperContainer.showView()
            }

            UploadState.failed -> {
                binding.activityCustomizableWallpapers1.hideView() // 自定义壁纸布局隐藏

                binding.activityCustomizableWallpapers2.showView()

                binding.nsvNewDevicesTv.setEnabled(true) // 启用 上传 壁纸
                binding.nsvNewDevicesTv.showView() // 显示 上传 壁纸

                binding.wallpaperCanvasView.reset()

                // Recorded each time the failed state is applied, except after a successful
                // crop.
                if (reportFailedUpload) {
                    // Records a failed upload with no description.
                    StatisticsManager.uploadWallpaper {
                        it.isSuccess = false
                        it.description = null
                    }
                }
            }
        }
    }
}
