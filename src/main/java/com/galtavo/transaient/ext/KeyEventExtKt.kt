/*
 * Classifies D-pad, menu, back and confirm keys through nullable KeyEvent extensions, and
 * checkFocus asks the view tree whether an arrow key would move focus. Each extension returns
 * false for a null event, because a null receiver gives a null keyCode, which equals no constant.
 * The key-code tests ignore the action, so they are true for both press and release. Pair them
 * with isActionDown or isActionUp when only one of the two should count.
 */
@file:JvmName("KeyEventExtKt")

package com.galtavo.transaient.ext

import android.view.KeyEvent
import android.view.View

fun KeyEvent?.isLeft(): Boolean {
    return this?.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
}

fun KeyEvent?.isRight(): Boolean {
    return this?.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
}

fun KeyEvent?.isUp(): Boolean {
    return this?.keyCode == KeyEvent.KEYCODE_DPAD_UP
}

/**
 * True only for the press of D-pad up; its release gives false.
 */
fun KeyEvent?.isUpActionDown(): Boolean {
    return isActionDown() && this?.keyCode == KeyEvent.KEYCODE_DPAD_UP
}

fun KeyEvent?.isDown(): Boolean {
    return this?.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
}

fun KeyEvent?.isMenu(): Boolean {
    return this?.keyCode == KeyEvent.KEYCODE_MENU
}

/**
 * Escape is treated the same as the system back key.
 */
fun KeyEvent?.isBack(): Boolean {
    if (this == null) {
        return false
    }
    return this.keyCode == KeyEvent.KEYCODE_ESCAPE || this.keyCode == KeyEvent.KEYCODE_BACK
}


/**
 * Any of four keys counts as confirm: numpad enter, enter, D-pad center and space.
 */
fun KeyEvent?.isCenter(): Boolean {
    if (this == null) {
        return false
    }
    return this.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
            this.keyCode == KeyEvent.KEYCODE_ENTER ||
            this.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            this.keyCode == KeyEvent.KEYCODE_SPACE
}

fun KeyEvent?.isActionDown(): Boolean {
    if (this == null) {
        return false
    }
    return this.action == KeyEvent.ACTION_DOWN
}

fun KeyEvent?.isActionUp(): Boolean {
    if (this == null) {
        return false
    }
    return KeyEvent.ACTION_UP == this.action
}

/**
 * 方向键
 */
fun KeyEvent?.isDirection(): Boolean {
    // True for any of the four arrows whatever the action; D-pad center does not count as a
    // direction here.
    return this.isLeft() || this.isRight() ||
            this.isUp() || this.isDown()
}

/**
 * 判断当前焦点能否按方向键移动到另一个视图
 */
fun checkFocus(keyCode: Int, currentFocus: View?): Boolean {
    // Stays false for null focus, for keys other than the four arrows, when focusSearch finds
    // nothing, or when it returns the focused view itself.
    var canFocus = false
    if (currentFocus == null) {
        return canFocus
    }
    when (keyCode) {
        // 向上移动
        KeyEvent.KEYCODE_DPAD_UP -> {
            // focusSearch returns the next focusable view in that direction, or null. Each arrow
            // case repeats this with its own View.FOCUS_ constant; for example, LEFT with nothing
            // focusable to the left gets null, so the result stays false.
            val nextFocus = currentFocus.focusSearch(View.FOCUS_UP)
            if (nextFocus != null) {
                //可以向上移动到下一个焦点
                if (currentFocus != nextFocus) {
                    canFocus = true
                }
            }
        }
        // 向下移动
        KeyEvent.KEYCODE_DPAD_DOWN -> {
            val nextFocus = currentFocus.focusSearch(View.FOCUS_DOWN)
            if (nextFocus != null) {
                //可以向下移动到下一个焦点
                if (currentFocus != nextFocus) {
                    canFocus = true
                }
            }
        }
        // 向左移动
        KeyEvent.KEYCODE_DPAD_LEFT -> {
            val nextFocus = currentFocus.focusSearch(View.FOCUS_LEFT)
            if (nextFocus != null) {
                //可以向左移动到下一个焦点
                if (currentFocus != nextFocus) {
                    canFocus = true
                }
            }
        }
        // 向右移动
        KeyEvent.KEYCODE_DPAD_RIGHT -> {
            val nextFocus = currentFocus.focusSearch(View.FOCUS_RIGHT)
            if (nextFocus != null) {
                //可以向右移动到下一个焦点
                if (currentFocus != nextFocus) {
                    canFocus = true
                }
            }
        }
        else -> {}
    }
    return canFocus
}
