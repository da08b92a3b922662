/*
 * Builds one selectable row for a list of options: a leading icon, a title with a smaller option
 * line under it, a trailing round selection marker, and a thin divider along the bottom. The init
 * block creates every child view in code and stores each one in a lateinit field as it is created,
 * so the setters work from the moment construction ends. Callers fill the row with setIcon,
 * setTitleTv and setOptionTv. setSelected switches the marker between its two drawables, and
 * setLineViewVisible shows or hides the divider.
 */
package com.galtavo.transaient.ui.transcription

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import shape.DrawableShape
import shape.ShapeBuilder
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.pt
import com.galtavo.transaient.ext.horizontalLayout
import com.galtavo.transaient.ext.imageView
import com.galtavo.transaient.ext.lparams
import com.galtavo.transaient.ext.setTextPtSize
import com.galtavo.transaient.ext.textView
import com.galtavo.transaient.ext.verticalLayout
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R

class TranscriptionItemView(
    context: Context,
    attrs: AttributeSet? = null
) : DbFrameLayout(context, attrs) {

    private lateinit var mIconIv: ImageView
    private lateinit var mTitleTv: TextView
    private lateinit var mOptionTv: TextView
    private lateinit var mLineView: ImageView
    private lateinit var mSelectOptionIv: ImageView

    /**
     * The row background has 16pt rounded corners and uses the pressed color when touched and
     * transparent otherwise.
     */
    init {
        background = ShapeBuilder()
            .setCornersRadius(16f.pt)
            .setPressedSolidColor(
                getColor(R.color.pressed_solid_color),
                getColor(R.color.transparent)
            )
            .build()

        // The content row fills the whole frame, with 16pt of padding on the left and right and
        // each child centered vertically.
        horizontalLayout {
            lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
                gravity = Gravity.CENTER_VERTICAL
            }
            setPadding(16.pt, 0, 16.pt, 0)

            imageView {
                mIconIv = this
                lparams(24.pt, 24.pt) {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }

            verticalLayout {
                // A width of 0 with weight 1 makes the text column take all the space left between
                // the two fixed 24pt icons, so long titles never push the marker out of the row.
                lparams(0, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    gravity = Gravity.CENTER_VERTICAL
                    weight = 1f
                    leftMargin = 16.pt
                    rightMargin = 16.pt
                }
                textView {
                    mTitleTv = this
                    setTextPtSize(16)
                    setTextColor(getColor(R.color.colortextprimary))
                }
                textView {
                    mOptionTv = this
                    setTextPtSize(14)
                    setTextColor(getColor(R.color.colortexttertiary))
                }
            }

            imageView {
                mSelectOptionIv = this
                lparams(24.pt, 24.pt) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                // The marker's unselected look is a hollow oval ring with a 2pt stroke, and its
                // selected look is a drawable resource; setSelected chooses between them.
                setImageDrawable(
                    ShapeBuilder()
                        .setUnSelectedDrawable(
                            ShapeBuilder()
                                .setStrokeWidth(2f.pt)
                                .setShape(DrawableShape.Oval)
                                .setStrokeColor(getColor(R.color.colortexttertiary))
                                .build()
                        )
                        .setSelectedDrawable(
                            getDrawable(
                                com.talrefen.base.R.drawable.checkbox_blank_circle_line,
                                this@imageView.context
                            )
                        )
                        .build())
            }
        }

        // The divider is a direct child of the frame, not of the content row, so it lies over the
        // row's bottom edge and adds no height of its own.
        imageView {
            mLineView = this
            setImageDrawable(
                ShapeBuilder()
                    .setUnSelectedDrawable(
                        ShapeBuilder()
                            .setSolidColor(getColor(R.color.colortexttertiary))
                            .build()
                    )
                    .build())
            // The divider is 1 pixel tall and pinned to the bottom. Its 56pt left margin equals
            // 16pt padding plus the 24pt icon plus the 16pt text margin, so it starts under the
            // title text and not under the icon.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                1,
                Gravity.BOTTOM
            )
            (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 56.pt
        }
    }

    fun setIcon(icon: Int) {
        mIconIv.setImageResource(icon)
    }

    fun setTitleTv(msg : String) {
        mTitleTv.text = msg
    }

    fun setOptionTv(msg : String) {
        mOptionTv.text = msg
    }

    /**
     * The selection state is also applied to the marker view so that its selected drawable
     * appears.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        mSelectOptionIv.isSelected = selected
    }

    /**
     * GONE removes the divider from view entirely. The row keeps the same height because the
     * divider overlays the bottom edge and takes no space.
     */
    fun setLineViewVisible(visible: Boolean) {
        mLineView.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
