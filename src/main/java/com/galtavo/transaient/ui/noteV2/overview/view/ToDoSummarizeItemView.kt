/*
 * Draws one to-do row: a horizontal layout with the time above the title, followed by two 44pt
 * image buttons. The first button passes the row's bean to the edit callback and the second to the
 * add callback; a click does nothing until both the bean and that callback are set. setData fills
 * the text and enables the add button only when the bean has a time. formatTime turns a seconds
 * timestamp into a "tomorrow" label with HH:mm, or into a full date.
 */
package com.galtavo.transaient.ui.noteV2.overview.view


import app.reflect.getStringRes
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.view.DbLinerLayout
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.insets.addDbImageView
import app.insets.addVerticalLinearLayout
import app.insets.setLinearLayoutParams

class ToDoSummarizeItemView(context: Context, attributeSet: AttributeSet?) : DbLinerLayout(context, attributeSet) {
    private var addCallback: Function1<ToDoSummarizeBean, Unit>? = null
    private var editCallback: Function1<ToDoSummarizeBean, Unit>? = null
    private lateinit var mRightIcon2: ImageView
    lateinit var mTimeTv: TextView
    lateinit var mTitleTv: TextView
    var toDoSummarizeBean: ToDoSummarizeBean? = null

    init {
        // 0 is LinearLayout.HORIZONTAL and 16 is Gravity.CENTER_VERTICAL, so the column and icons
        // sit side by side, centered vertically.
        orientation = 0
        gravity = 16
        setPadding(
            AdaptScreenUtils.pt2Px(0.0f),
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(0.0f),
            AdaptScreenUtils.pt2Px(16f)
        )
        addVerticalLinearLayout {
            mTimeTv = TextView(getContext()).also { addView(it) }
            mTitleTv = TextView(getContext()).also { addView(it) }
        }
        val dbImageView = addDbImageView {
            // Reads the callback and the bean at click time, so setting either after construction
            // still takes effect.
            setOnClickListener {
                val callback = editCallback
                if (callback != null) {
                    val bean = toDoSummarizeBean
                    if (bean != null) {
                        callback.invoke(bean)
                    }
                }
            }
        }
        dbImageView.setLinearLayoutParams(
            AdaptScreenUtils.pt2Px(44.0f),
            AdaptScreenUtils.pt2Px(44.0f)
        ) { }
        addDbImageView {
            // Kept so setRightIconsEnabled can disable and dim this add button; the edit button is
            // not affected.
            mRightIcon2 = this
            setOnClickListener {
                val callback = addCallback
                if (callback != null) {
                    val bean = toDoSummarizeBean
                    if (bean != null) {
                        callback.invoke(bean)
                    }
                }
            }
        }.setLinearLayoutParams(
            AdaptScreenUtils.pt2Px(44.0f),
            AdaptScreenUtils.pt2Px(44.0f)
        ) { }
    }

    fun getAddCallback(): Function1<ToDoSummarizeBean, Unit>? = addCallback

    fun getEditCallback(): Function1<ToDoSummarizeBean, Unit>? = editCallback

    fun setAddCallback(function1: Function1<ToDoSummarizeBean, Unit>?) {
        this.addCallback = function1
    }

    fun setEditCallback(function1: Function1<ToDoSummarizeBean, Unit>?) {
        this.editCallback = function1
    }

    fun setRightIconsEnabled(enabled: Boolean) {
        mRightIcon2.isEnabled = enabled
        // Disabled shows at 55% opacity instead of hiding, so the row layout does not shift.
        mRightIcon2.alpha = if (enabled) 1.0f else 0.55f
    }

    fun setData(toDoSummarizeBean: ToDoSummarizeBean) {
        this.toDoSummarizeBean = toDoSummarizeBean
        mTimeTv.text = formatTime(toDoSummarizeBean.time)
        // An empty time disables the add button; formatTime then returns empty text.
        setRightIconsEnabled(toDoSummarizeBean.time.length > 0)
        mTitleTv.text = toDoSummarizeBean.title
    }

    companion object {
        /** Formats a time in seconds; times falling on tomorrow get the "tomorrow" label. */
        fun formatTime(time: String): String {
            try {
                // The value is seconds, so it is multiplied by 1000 to get milliseconds; text that
                // is not a number throws and ends in the catch.
                val date = Date(time.toLong() * 1000)
                Calendar.getInstance()
                val tomorrow = Calendar.getInstance()
                // Tomorrow is now plus one calendar day in the default time zone. Year and day of
                // year must both match, so a time late today or two days ahead gets the full
                // format.
                tomorrow.add(Calendar.DAY_OF_YEAR, 1)
                val target = Calendar.getInstance()
                target.time = date
                val text: String
                if (target.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) && target.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
                    val format: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    text = getStringRes(StringR.string.tomorrow_8bcbd7) + " " + format.format(date)
                } else {
                    // E adds the short weekday name in the default locale, between the date and
                    // the time.
                    text = SimpleDateFormat("yyyy-MM-dd E HH:mm", Locale.getDefault()).format(date)
                }
                return text
            } catch (e: Exception) {
                // Any failure, including an empty or non-numeric time, gives an empty string
                // instead of throwing.
                return ""
            }
        }
    }
}
