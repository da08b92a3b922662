// Stand-in for the conference kit's bar animations (the kit is not served): slides the top bar up, or
// the bottom bar down, out of sight while fading it, and back.
package com.tencent.cloud.tuikit.roomkit.common.utils

import android.view.View

fun startTransitionAndAlphaAnim(view: View, show: Boolean) {
    view.animate().translationY(if (show) 0f else -view.height.toFloat()).alpha(if (show) 1f else 0f).start()
}

fun startTransitionAndAlphaAnimBottom(view: View, show: Boolean) {
    view.animate().translationY(if (show) 0f else view.height.toFloat()).alpha(if (show) 1f else 0f).start()
}
