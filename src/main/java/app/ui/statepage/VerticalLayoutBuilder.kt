/*
 * A function object with two modes chosen by its constructor. Mode 0 takes a LinearLayout and adds
 * a hidden image, a title, a styled subtitle and, optionally, an action button, then places the
 * whole layout 40 pt down, centred horizontally, in its frame parent. Mode 1 casts the target to
 * i_2 and calls b on the stored z0_2. Mode 0 returns Unit and mode 1 returns null.
 */
package app.ui.statepage

import android.widget.LinearLayout
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.setViewVisible
import ti.s0_2
import ti.z0_2
import ui.i_2

internal class VerticalLayoutBuilder : (Any?) -> Any? {
    /**
     * The three untyped slots hold different things per mode: title, subtitle and action for kind
     * 0, and releasableCallback, list and itemSource for kind 1.
     */
    private val kind: Int
    private val showActionButton: Boolean
    private val firstArg: Any?
    private val secondArg: Any?
    private val thirdArg: Any?

    constructor(
        title: String,
        subtitle: String,
        action: () -> Unit,
        showActionButton: Boolean,
    ) {
        kind = 0
        this.showActionButton = showActionButton
        firstArg = title
        secondArg = subtitle
        thirdArg = action
    }

    constructor(
        list: List<*>,
        itemSource: s0_2,
        releasableCallback: z0_2,
        showActionButton: Boolean,
    ) {
        // The arguments are stored in a different order from the parameter list, so firstArg holds
        // the callback.
        kind = 1
        firstArg = releasableCallback
        secondArg = list
        thirdArg = itemSource
        this.showActionButton = showActionButton
    }

    /**
     * The unchecked cast of thirdArg to () -> Unit is only reached in kind 0, where the
     * constructor put the action there.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(target: Any?): Any? =
        when (kind) {
            0 -> {
                (target as LinearLayout).run {
                    addDbImageView {
                        setViewVisible(false)
                    }
                    // The title only gets its text here, with no further styling.
                    addTextView(-1) {
                        text = firstArg as String
                    }
                    addTextView(-1, SubtitleTextStyler(secondArg as String))
                    // Without showActionButton, the action is stored but no button is added.
                    if (showActionButton) {
                        addTextView(-1, ActionButtonStyler(thirdArg as () -> Unit))
                    }
                    // frameCenterTop40 (kind 3) casts the layout's own params to
                    // FrameLayout.LayoutParams, so the LinearLayout must sit in a parent that
                    // supplies them.
                    setFrameLayoutParams(-2, -2, LayoutParamsConfigurer.frameCenterTop40)
                }
                Unit
            }

            else -> {
                (target as i_2).run {
                    (firstArg as z0_2).b()
                }
                null
            }
        }
}
