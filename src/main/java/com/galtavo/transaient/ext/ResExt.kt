package com.galtavo.transaient.ext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * Resource look-ups by id, from the given context or else the application: the text, colour and
 * drawable of an id, and a size in pt as pixels (the same scale as [pt]).
 */
fun getString(resId: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) Utils.getApp().getString(resId) else Utils.getApp().getString(resId, *formatArgs)

@JvmName("getStringOfRes")
fun Int.getString(): String = getString(this)

fun getColor(resId: Int, context: Context? = null): Int = ContextCompat.getColor(context ?: Utils.getApp(), resId)

@JvmName("getColorOfRes")
fun Int.getColor(context: Context? = null): Int = getColor(this, context)

/** -1 stands for no drawable (as SetItemView's option icon takes it) and gives null. */
fun getDrawable(resId: Int, context: Context? = null): Drawable? =
    if (resId == -1) null else ContextCompat.getDrawable(context ?: Utils.getApp(), resId)

@JvmName("getDrawableOfRes")
fun Int.getDrawable(context: Context? = null): Drawable? = getDrawable(this, context)

fun getPt(size: Int): Int = size.pt

fun getPt(size: Float): Float = size.pt

@JvmName("getPtOfInt")
fun Int.getPt(): Int = pt

@JvmName("getPtOfFloat")
fun Float.getPt(): Float = pt
