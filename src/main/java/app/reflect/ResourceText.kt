@file:JvmName("ResourceTextKt")

package app.reflect

import android.widget.TextView
import com.blankj.utilcode.util.AdaptScreenUtils

/** The app's string [resId] in the app's language (CompatUtils.getStringRes); id 0 gives "". */
fun getStringRes(resId: Int): String = CompatUtils.getStringRes(resId)

/** This string resource id as text. */
val Int.str: String get() = getStringRes(this)

/** This string resource id as text, in the call form most files use. */
@JvmName("getStringResOf")
fun Int.getStringRes(): String = getStringRes(this)

/** Text size in adapted pt units (converted to px for this screen). */
fun TextView.setTextSizePt(size: Float) = setTextSize(0, AdaptScreenUtils.pt2Px(size).toFloat())

fun TextView.setTextSizePt(size: Int) = setTextSizePt(size.toFloat())

fun TextView.setTextSizePtRes(size: Int) = setTextSizePt(size.toFloat())
