/*
 * Represents one earphone touch gesture as a UI item and writes a chosen action code into the
 * in-call or no-call key settings model. The gesture enum given to the constructor drives getIcon,
 * getName and getNameForCalling through when-mappings that treat left and right variants alike.
 * The caller must set the two Vm fields before calling setCallEvent or setNoCallEvent. Those
 * setters take the model from the Vm, cast it, and store the value into both the left and right
 * fields of the matching gesture. While a Vm is null, the setters change nothing.
 */
package com.zenderex.atmosphere.headset.bean

import androidx.annotation.DrawableRes
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.entity.R
import com.galtavo.string.R as StringR
import app.reflect.getStringRes

/**
 * @param mTextOnHeadphones 耳机上的文字
 */
data class TouchControlVm(val mTextOnHeadphones : EarphoneCustomKeyEventActionValue,val isThereACall: Boolean = false,val isLeft : Boolean = true){



   var mEarphoneCustomKeyEventPackInfo : SelectionItemInfo? = null

   /**
    * Holds the in-call model that setCallEvent writes into. Its getModel() result must be an
    * EarphoneCustomKeyEventPackInfo or null; any other type makes the cast in setCallEvent throw
    * ClassCastException.
    */
   var mEarphoneCustomKeyEventPackInfoVm : EarphoneCustomKeyEventPackInfoVm? = null

   var mEarphoneNoCallCustomKeyEventPackInfo : SelectionItemInfo? = null

   /**
    * Holds the no-call model that setNoCallEvent writes into. Its getModel() result must be an
    * EarphoneNoCallCustomKeyEventPackInfo or null, or the cast there throws ClassCastException.
    */
   var mEarphoneNoCallCustomKeyEventPackInfoVm : EarphoneNoCallCustomKeyEventPackInfoVm? = null


    /**
     * Left and right variants of a gesture map to the same drawable, so the icon shows only the
     * tap count or the press. Any other enum value yields 0, which is never a valid Android
     * resource id, so callers must check for it before loading.
     */
    @DrawableRes
   fun getIcon(): Int {
        return when(mTextOnHeadphones){
            EarphoneCustomKeyEventActionValue.LEFT_SINGLE_CLICK -> R.drawable.icon_touch_dot_1
            EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK -> R.drawable.icon_touch_dot_2
            EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK -> R.drawable.icon_touch_dot_3
            EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS -> R.drawable.icon_touch_dot_press
            EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> R.drawable.icon_touch_dot_1
            EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK -> R.drawable.icon_touch_dot_2
            EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK -> R.drawable.icon_touch_dot_3
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> R.drawable.icon_touch_dot_press
            else -> 0
        }
    }

    /**
     * Resolves the label through getStringRes and ignores the side. For example, LEFT_DOUBLE_CLICK
     * and RIGHT_DOUBLE_CLICK both give the click_double string, while an unmatched value gives an
     * empty string.
     */
    fun getName(): String {
        return when(mTextOnHeadphones){
            EarphoneCustomKeyEventActionValue.LEFT_SINGLE_CLICK -> getStringRes(StringR.string.click)
            EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK -> getStringRes(StringR.string.click_double)
            EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK -> getStringRes(StringR.string.click_three_times)
            EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS -> getStringRes(StringR.string.entity_long_click_two_second)
            EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> getStringRes(StringR.string.click)
            EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK -> getStringRes(StringR.string.click_double)
            EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK -> getStringRes(StringR.string.click_three_times)
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> getStringRes(StringR.string.entity_long_click_two_second)
            else ->  ""
        }
    }

    /**
     * Gives the same labels as getName except for single clicks. Those fall to the else branch and
     * return an empty string, which matches setCallEvent, where single clicks have no branch
     * either.
     */
    fun getNameForCalling(): String {
        return when(mTextOnHeadphones){
            EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK -> getStringRes(StringR.string.click_double)
            EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK -> getStringRes(StringR.string.click_three_times)
            EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS -> getStringRes(StringR.string.entity_long_click_two_second)

            EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK -> getStringRes(StringR.string.click_double)
            EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK -> getStringRes(StringR.string.click_three_times)
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> getStringRes(StringR.string.entity_long_click_two_second)
            else ->  ""

        }
    }

    /**
     * Selects the branch by the action argument, not by mTextOnHeadphones, and writes value into
     * both the left and right field of that gesture kind. For example, setCallEvent(3,
     * RIGHT_DOUBLE_CLICK) leaves left_double_click and right_double_click both at 3. A null Vm
     * makes the safe calls skip both writes, and a single-click action reaches the empty else.
     */
    fun setCallEvent(value: Int,action: EarphoneCustomKeyEventActionValue){
        when(action){
            // Each `as ...?` cast lets a null model pass through, and the following ?. assignment
            // then does nothing.
            EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK -> {
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.left_double_click = value
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.right_double_click = value
            }

            EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK -> {
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.left_triple_click = value
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.right_triple_click = value
            }

            EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS -> {
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.left_long_press = value
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.right_long_press = value
            }
            // Right-side branches perform the same two writes as the matching left ones, so both
            // fields end up with one value whichever side is passed.
            EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK -> {
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.left_double_click = value
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.right_double_click = value
            }
            EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK -> {
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.left_triple_click = value
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.right_triple_click = value
            }
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> {
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.left_long_press = value
                (mEarphoneCustomKeyEventPackInfoVm?.getModel() as EarphoneCustomKeyEventPackInfo?)?.right_long_press = value
            }
            else -> {}
        }
    }

    /**
     * Works like setCallEvent against the no-call model but also covers single clicks, giving four
     * gesture kinds in total. For example, setNoCallEvent(2, LEFT_SINGLE_CLICK) sets
     * left_single_click and right_single_click to 2. A null
     * mEarphoneNoCallCustomKeyEventPackInfoVm skips all writes, and unmatched actions do nothing.
     */
    fun setNoCallEvent(value: Int,actionValue: EarphoneCustomKeyEventActionValue){
        when(actionValue){
           // Single click is settable only here, because the in-call model path has no branch for
           // it.
           EarphoneCustomKeyEventActionValue.LEFT_SINGLE_CLICK -> {
               (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.left_single_click = value
               (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.right_single_click = value
           }

           EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK -> {
               (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.left_double_click = value
               (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.right_double_click = value
           }
           EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK -> {
               (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.left_triple_click = value
               (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.right_triple_click = value
           }
           EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS -> {
               (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.left_long_press = value
               (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.right_long_press = value
           }

            // As with the left branches, choosing the right side still overwrites the left field
            // too.
            EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> {
                (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.left_single_click = value
                (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.right_single_click = value
            }

            EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK -> {
                (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.left_double_click = value
                (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.right_double_click = value
            }
            EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK -> {
                (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.left_triple_click = value
                (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.right_triple_click = value
            }
            // Long press writes left_long_press and right_long_press together, the same as in the
            // in-call setter.
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> {
                (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.left_long_press = value
                (mEarphoneNoCallCustomKeyEventPackInfoVm?.getModel() as EarphoneNoCallCustomKeyEventPackInfo?)?.right_long_press = value
            }
            else -> {}
        }
    }
}
