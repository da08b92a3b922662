package app.ixbezo

import app.insets.showToast

/** The picked video could not be read or copied. */
fun VideoReadFailedCoroutine() = showToast("读取视频失败")
