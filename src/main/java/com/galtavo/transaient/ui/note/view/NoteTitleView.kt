/*
 * Shows a note's title in a single-line, sideways-scrolling edit field, with a one-line
 * creation-time label under it. The two are stacked vertically with a 10pt gap. setTitle fills
 * both from a NoteInfo and remembers the loaded name. getTitle reads the field as it is now, and
 * setNoteDetailsState allows typing only in edit mode. The custom cursor is set through the public
 * setter from Android Q onward, and through reflection on TextView's internal editor on older
 * releases.
 */
package com.galtavo.transaient.ui.note.view

import android.content.Context
import android.os.Build
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.talrefen.base.R
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.view.DbEditText
import app.note2.EditNoteDetailsStatus
import app.note2.NoteDetailsState
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import com.galtavo.transaient.ext.getDrawable

class NoteTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val titleEditText: DbEditText
    private val createTimeView: TextView
    var originalTitle = ""
        private set

    init {
        titleEditText = DbEditText(context, null)
        titleEditText.setTextAppearance(R.style.headline_medium)
        titleEditText.maxLines = 1
        titleEditText.setPadding(0, 0, 0, 0)
        // Together with setHorizontallyScrolling and maxLines 1, this lets a title wider than the
        // view scroll sideways instead of wrapping.
        titleEditText.movementMethod = ScrollingMovementMethod.getInstance()
        titleEditText.isHorizontalScrollBarEnabled = true
        titleEditText.setHorizontallyScrolling(true)
        // The textCursorDrawable setter exists only from API 29 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            titleEditText.textCursorDrawable = getDrawable(
                com.galtavo.transaient.R.drawable.edittext_cursor,
                null
            )
        } else {
            // Older releases have no setter, so this reads TextView's private mEditor object and
            // writes its mCursorDrawable field. Any exception, such as a missing field, is caught
            // and printed, and the default cursor stays.
            try {
                val editorField = TextView::class.java.getDeclaredField("mEditor")
                editorField.isAccessible = true
                val editor = editorField[titleEditText]
                // 2. 获取mCursorDrawable字段
                val drawableField = editor.javaClass.getDeclaredField("mCursorDrawable")
                drawableField.isAccessible = true

                // 3. 设置自定义光标
                val customCursor = getDrawable(
                    com.galtavo.transaient.R.drawable.edittext_cursor,
                    null
                )
                drawableField[editor] = customCursor
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        titleEditText.setText("")
        titleEditText.setIncludeFontPadding(false)
        createTimeView = TextView(context)
        createTimeView.maxLines = 1
        createTimeView.setTextAppearance(R.style.subtitle_medium)
        createTimeView.movementMethod = ScrollingMovementMethod.getInstance()
        createTimeView.setText("")
        setOrientation(VERTICAL)
        addView(titleEditText)
        // A fixed 10pt-high spacer separates the title from the creation time.
        addView(
            Space(context),
            LayoutParams(LayoutParams.WRAP_CONTENT, pt2Px(10f))
        )
        addView(createTimeView)


        // Outer padding is 20pt on both sides, 12pt on top and 8pt at the bottom, each converted
        // to pixels by pt2Px.
        setPadding(
            pt2Px(20f),
            pt2Px(12f),
            pt2Px(20f),
            pt2Px(8f)
        )

        // Removing the edit field's background makes the title look like plain text.
        titleEditText.background = null
    }

    fun getTitle(): String {
        return titleEditText.getText().toString()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // After inflation the view shifts itself by its own screen position. If it sits at (0,
        // 120) on screen, translationX becomes 0 and translationY becomes 120 pixels.
        val location = IntArray(2)
        getLocationOnScreen(location)
        translationX = location[0].toFloat()
        translationY = location[1].toFloat()
    }

    /**
     * Any state other than edit sets TYPE_NULL. Edit mode gets plain text input without the
     * multi-line flag, which matches maxLines 1.
     */
    fun setNoteDetailsState(status: NoteDetailsState) {
        if (status is EditNoteDetailsStatus) {
            titleEditText.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            titleEditText.inputType = InputType.TYPE_NULL
        }
    }

    fun setTitle(noteInfo: NoteInfo) {
        titleEditText.setText(noteInfo.noteName)
        // originalTitle keeps the name as loaded. getTitle reads the edit field instead, so it returns the
        // user's edits.
        originalTitle = noteInfo.noteName
        // The creation time in milliseconds is shown as a date and time using fullDateTimeFormat.
        createTimeView.text = formatDateWith(
            noteInfo.createTimeMillis,
            fullDateTimeFormat
        )
    }
}
