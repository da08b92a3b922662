/*
 * Builds a note header in code, with no layout XML. The header has a single-line editable title,
 * then a row with a calendar icon, the creation time, an earth icon and the language pair, then a
 * row with an hourglass icon and the duration. Child order in init fixes the vertical and
 * horizontal order on screen. setTitle fills every field from a NoteInfo, and setNoteDetailsState
 * turns typing into the title on or off. title returns the title's current text, including any
 * user edits.
 */
package com.galtavo.transaient.ui.note.simultaneousInterpretation.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import app.insets.ResourceDisplayKt.getDrawable
import app.note2.EditNoteDetailsStatus
import app.note2.NoteDetailsState
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.view.DbEditText
import app.reflect.getStringRes
import kotlin.jvm.JvmOverloads

class SimultaneousInterpretationNoteTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Single line with horizontal scrolling, so a long title scrolls sideways instead of wrapping
     * or growing the header.
     */
    private val titleEdit: DbEditText
    val title: String
        get() = titleEdit.text.toString()

    private val createTimeView: TextView
    private val languageView: TextView
    private val durationView: TextView


    /**
     * Sizes are given in pt and converted to px with AdaptScreenUtils.pt2Px, so spacing scales
     * with the screen adaptation.
     */
    init {
        titleEdit = DbEditText(context, null).apply {
            setTextAppearance(BaseR.style.headline_medium)
            setMaxLines(1)
            includeFontPadding = false
            setPadding(0, 0, 0, 0)
            movementMethod = ScrollingMovementMethod.getInstance()
            isHorizontalScrollBarEnabled = true
            setHorizontallyScrolling(true)

            // From API 29 the public cursor setter is used. Below that, the cursor drawable is
            // written into the TextView's internal editor object.
            if (Build.VERSION.SDK_INT >= 29) {
                textCursorDrawable = getDrawable(R.drawable.edittext_cursor, null)
            } else {
                // 低版本通过反射设置光标样式
                try {
                    // If either field is absent or cannot be written, the exception is only
                    // printed and the platform's default cursor stays.
                    val field = TextView::class.java.getDeclaredField("mEditor")
                    field.isAccessible = true
                    val editor = field.get(this)
                    val subFiled = editor.javaClass.getDeclaredField("mCursorDrawable")
                    subFiled.isAccessible = true
                    subFiled.set(
                        editor,
                        getDrawable(R.drawable.edittext_cursor, null)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            setText("")
            //设置属性
            includeFontPadding = false


        }
        createTimeView = TextView(context).apply {
            setMaxLines(1)
            setTextAppearance(BaseR.style.subtitle_medium)
            text = ""
        }
        languageView = TextView(context).apply {
            setMaxLines(1)
            setTextAppearance(BaseR.style.subtitle_medium)
            text = ""
        }
        durationView = TextView(context).apply {
            setMaxLines(1)
            movementMethod = ScrollingMovementMethod.getInstance()
            setTextAppearance(BaseR.style.subtitle_medium)
            text = ""
        }

        orientation = VERTICAL
        addView(titleEdit)
        // A 10pt vertical gap between the title and the time/language row.
        addView(Space(context), LayoutParams(LayoutParams.WRAP_CONTENT, AdaptScreenUtils.pt2Px(10f)))
        //创建时间
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(ImageView(context).apply {
                background = getDrawable(R.drawable.icon_calendar_2_line, null)
            }, LayoutParams(AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(16f)).apply {
                rightMargin = AdaptScreenUtils.pt2Px(4f)
            })

            addView(createTimeView)
            // A 16pt horizontal gap separating the creation-time group from the language group.
            addView(Space(context), LayoutParams(AdaptScreenUtils.pt2Px(16f), LayoutParams.WRAP_CONTENT))
            //语言
            addView(ImageView(context).apply {
                background = getDrawable(R.drawable.icon_earth_line, null)
            }, LayoutParams(AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(16f)).apply {
                rightMargin = AdaptScreenUtils.pt2Px(4f)
            })

            addView(languageView)
        })
        //时长
        addView(Space(context), LayoutParams(LayoutParams.WRAP_CONTENT, AdaptScreenUtils.pt2Px(4f)))
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(ImageView(context).apply {
                background = getDrawable(R.drawable.icon_hourglass_2_line, null)
            }, LayoutParams(AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(16f)).apply {
                rightMargin = AdaptScreenUtils.pt2Px(4f)
            })

            addView(durationView)
        })


        // 20pt side padding for the whole header. The title's padding is cleared and its
        // background removed so its text lines up with the icon rows below it.
        setPadding(AdaptScreenUtils.pt2Px(20f), 0, AdaptScreenUtils.pt2Px(20f), 0)
        titleEdit.setPadding(0, 0, 0, 0)
        titleEdit.background = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        IntArray(2).run {
            getLocationOnScreen(this)
            translationX = this[0].toFloat()
            translationY = this[1].toFloat()
        }

    }

    /**
     * Only an EditNoteDetailsStatus allows typing. Every other state sets TYPE_NULL, so the soft
     * keyboard enters no text into the title.
     */
    fun setNoteDetailsState(status: NoteDetailsState) {
        if (status is EditNoteDetailsStatus) {
            titleEdit.inputType = EditorInfo.TYPE_CLASS_TEXT
        } else {
            titleEdit.inputType = EditorInfo.TYPE_NULL
        }
    }

    @SuppressLint("SetTextI18n")
    fun setTitle(noteInfo: NoteInfo) {
        // A null note name shows as an empty title.
        titleEdit.setText(noteInfo.noteName ?: "")
        createTimeView.text = formatDateWith(noteInfo.createTimeMillis, fullDateTimeFormat)
        //取noteInfo内的第一项noteInfoItem
        (noteInfo.noteInfoItemDetails.getOrNull(0)).let { it as NoteInfoItemDetails? }.run {
            Log.e("setTitle","noteInfo: ${this}")
            val from = this?.sourceLanguage?.langCn ?: ""
            val fromString = from.ifEmpty { getStringRes(StringR.string.unknown_1622dc) }
            val to = this?.targetLanguage?.langCn ?: ""
            val toString = to.ifEmpty { getStringRes(StringR.string.unknown_1622dc) }
            languageView.text = "$fromString->$toString"

        }
        // longTime is a string. A null or non-numeric value such as "abc" becomes 0L, so the
        // duration shows formatMillisClock(0) rather than failing.
        durationView.text = formatMillisClock((noteInfo.longTime ?: "").toLongOrNull() ?: 0L)
    }
}
