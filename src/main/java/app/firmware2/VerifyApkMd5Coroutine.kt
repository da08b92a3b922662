/*
 * Checks the downloaded package before flashing. With no updateBean or with a hash mismatch, it
 * shows a toast and exits; otherwise it starts the OTA on the main thread.
 */
package app.firmware2

import android.text.TextUtils
import app.insets.showToast
import app.reflect.getStringRes
import com.blankj.utilcode.util.FileUtils
import com.galtavo.string.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 校验APK的MD5值
 * 对比Bin的MD5值
 */
suspend fun FirmwareUpdateFragment.verifyApkMd5Coroutine(apkMd5: String?) {
    val bean = updateBean ?: run {
        showToast(R.string.data_validation_exception_1c08ad.getStringRes())
        exitAfterDelay(false)
        return
    }
    // apkMd5 is used as a file path here, and its hash is lowercased before it is compared with
    // bean.apkMd5.
    val md5 = apkMd5?.let { FileUtils.getFileMD5ToString(it).lowercase() }
    if (!TextUtils.equals(md5, bean.apkMd5)) {
        showToast(R.string.firmware_upgrade_exception_20c7c8.getStringRes())
        exitAfterDelay(false)
        return
    }
    withContext(Dispatchers.Main) {
        syncStartOtaCoroutine(apkMd5)
    }
}
