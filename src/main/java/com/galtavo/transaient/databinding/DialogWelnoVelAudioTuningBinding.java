/*
 * Holds a dialog's views as public final fields: a FrameLayout root, a left label and value pair,
 * eleven numbered rows, and a footer. Rows One to Nine and row Eleven each have a DbLinerLayout
 * container plus a label DbTextView and a value DbTextView. Row Ten has only a container and a
 * label. The footer is a FrameLayout with one DbTextView. The single constructor receives all
 * thirty-seven views by position and copies each into its field; getRoot returns the root frame.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

public final class DialogWelnoVelAudioTuningBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * The left label and value sit outside the numbered rows and have no container field of their
     * own.
     */
    public final DbTextView dialogWelnoVelAudioTuningLeftLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningLeftValueTv;

    /**
     * Each numbered row follows the same shape: the container first, then its label, then its
     * value. The field order and the parameter order both follow this pattern.
     */
    public final DbLinerLayout dialogWelnoVelAudioTuningRowOneLl;

    public final DbTextView dialogWelnoVelAudioTuningRowOneLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowOneValueTv;

    public final DbLinerLayout dialogWelnoVelAudioTuningRowTwoLl;

    public final DbTextView dialogWelnoVelAudioTuningRowTwoLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowTwoValueTv;

    public final DbLinerLayout dialogWelnoVelAudioTuningRowThreeLl;

    public final DbTextView dialogWelnoVelAudioTuningRowThreeLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowThreeValueTv;

    public final DbLinerLayout dialogWelnoVelAudioTuningRowFourLl;

    public final DbTextView dialogWelnoVelAudioTuningRowFourLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowFourValueTv;

    public final DbLinerLayout dialogWelnoVelAudioTuningRowFiveLl;

    public final DbTextView dialogWelnoVelAudioTuningRowFiveLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowFiveValueTv;

    public final DbLinerLayout dialogWelnoVelAudioTuningRowSixLl;

    public final DbTextView dialogWelnoVelAudioTuningRowSixLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowSixValueTv;

    public final DbLinerLayout dialogWelnoVelAudioTuningRowSevenLl;

    public final DbTextView dialogWelnoVelAudioTuningRowSevenLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowSevenValueTv;

    public final DbLinerLayout dialogWelnoVelAudioTuningRowEightLl;

    public final DbTextView dialogWelnoVelAudioTuningRowEightLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowEightValueTv;

    public final DbLinerLayout dialogWelnoVelAudioTuningRowNineLl;

    public final DbTextView dialogWelnoVelAudioTuningRowNineLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowNineValueTv;

    /**
     * Row Ten breaks the pattern with no value field. Code that walks rows One to Eleven and
     * touches each row's value view must handle row Ten separately.
     */
    public final DbLinerLayout dialogWelnoVelAudioTuningRowTenLl;

    public final DbTextView dialogWelnoVelAudioTuningRowTenLabelTv;

    /**
     * Row Eleven returns to the full container, label and value trio after row Ten.
     */
    public final DbLinerLayout dialogWelnoVelAudioTuningRowElevenLl;

    public final DbTextView dialogWelnoVelAudioTuningRowElevenLabelTv;

    public final DbTextView dialogWelnoVelAudioTuningRowElevenValueTv;

    /**
     * The footer pair comes last in both the field list and the constructor: a FrameLayout, then a
     * DbTextView.
     */
    public final FrameLayout footerLayout;

    public final DbTextView footerText;

    /**
     * There are thirty-seven positional parameters, twenty-four of them DbTextViews and eleven
     * DbLinerLayouts in repeating patterns. Swapping a label argument with a value argument
     * compiles and silently crosses the two views, so every call must keep this exact order.
     */
    public DialogWelnoVelAudioTuningBinding(@NonNull FrameLayout rootView,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningLeftLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningLeftValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowOneLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowOneLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowOneValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowTwoLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowTwoLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowTwoValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowThreeLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowThreeLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowThreeValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowFourLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowFourLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowFourValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowFiveLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowFiveLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowFiveValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowSixLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowSixLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowSixValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowSevenLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowSevenLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowSevenValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowEightLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowEightLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowEightValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowNineLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowNineLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowNineValueTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowTenLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowTenLabelTv,
                                                   @NonNull DbLinerLayout dialogWelnoVelAudioTuningRowElevenLl,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowElevenLabelTv,
                                                   @NonNull DbTextView dialogWelnoVelAudioTuningRowElevenValueTv,
                                                   @NonNull FrameLayout footerLayout,
                                                   @NonNull DbTextView footerText) {
        // No null checks run here, and the @NonNull annotations do not stop a null argument. A
        // null would surface only when the matching field is later dereferenced.
        this.rootView = rootView;
        // The assignments follow the parameter list one for one, and each field takes the
        // parameter of the same name.
        this.dialogWelnoVelAudioTuningLeftLabelTv =
                dialogWelnoVelAudioTuningLeftLabelTv;
        this.dialogWelnoVelAudioTuningLeftValueTv =
                dialogWelnoVelAudioTuningLeftValueTv;
        // Row One's container, label and value are copied in that order, and rows Two to Nine
        // repeat the pattern.
        this.dialogWelnoVelAudioTuningRowOneLl = dialogWelnoVelAudioTuningRowOneLl;
        this.dialogWelnoVelAudioTuningRowOneLabelTv =
                dialogWelnoVelAudioTuningRowOneLabelTv;
        this.dialogWelnoVelAudioTuningRowOneValueTv =
                dialogWelnoVelAudioTuningRowOneValueTv;
        this.dialogWelnoVelAudioTuningRowTwoLl = dialogWelnoVelAudioTuningRowTwoLl;
        this.dialogWelnoVelAudioTuningRowTwoLabelTv =
                dialogWelnoVelAudioTuningRowTwoLabelTv;
        this.dialogWelnoVelAudioTuningRowTwoValueTv =
                dialogWelnoVelAudioTuningRowTwoValueTv;
        this.dialogWelnoVelAudioTuningRowThreeLl =
                dialogWelnoVelAudioTuningRowThreeLl;
        this.dialogWelnoVelAudioTuningRowThreeLabelTv =
                dialogWelnoVelAudioTuningRowThreeLabelTv;
        this.dialogWelnoVelAudioTuningRowThreeValueTv =
                dialogWelnoVelAudioTuningRowThreeValueTv;
        this.dialogWelnoVelAudioTuningRowFourLl = dialogWelnoVelAudioTuningRowFourLl;
        this.dialogWelnoVelAudioTuningRowFourLabelTv =
                dialogWelnoVelAudioTuningRowFourLabelTv;
        this.dialogWelnoVelAudioTuningRowFourValueTv =
                dialogWelnoVelAudioTuningRowFourValueTv;
        this.dialogWelnoVelAudioTuningRowFiveLl = dialogWelnoVelAudioTuningRowFiveLl;
        this.dialogWelnoVelAudioTuningRowFiveLabelTv =
                dialogWelnoVelAudioTuningRowFiveLabelTv;
        this.dialogWelnoVelAudioTuningRowFiveValueTv =
                dialogWelnoVelAudioTuningRowFiveValueTv;
        this.dialogWelnoVelAudioTuningRowSixLl = dialogWelnoVelAudioTuningRowSixLl;
        this.dialogWelnoVelAudioTuningRowSixLabelTv =
                dialogWelnoVelAudioTuningRowSixLabelTv;
        this.dialogWelnoVelAudioTuningRowSixValueTv =
                dialogWelnoVelAudioTuningRowSixValueTv;
        this.dialogWelnoVelAudioTuningRowSevenLl =
                dialogWelnoVelAudioTuningRowSevenLl;
        this.dialogWelnoVelAudioTuningRowSevenLabelTv =
                dialogWelnoVelAudioTuningRowSevenLabelTv;
        this.dialogWelnoVelAudioTuningRowSevenValueTv =
                dialogWelnoVelAudioTuningRowSevenValueTv;
        this.dialogWelnoVelAudioTuningRowEightLl =
                dialogWelnoVelAudioTuningRowEightLl;
        this.dialogWelnoVelAudioTuningRowEightLabelTv =
                dialogWelnoVelAudioTuningRowEightLabelTv;
        this.dialogWelnoVelAudioTuningRowEightValueTv =
                dialogWelnoVelAudioTuningRowEightValueTv;
        this.dialogWelnoVelAudioTuningRowNineLl = dialogWelnoVelAudioTuningRowNineLl;
        this.dialogWelnoVelAudioTuningRowNineLabelTv =
                dialogWelnoVelAudioTuningRowNineLabelTv;
        this.dialogWelnoVelAudioTuningRowNineValueTv =
                dialogWelnoVelAudioTuningRowNineValueTv;
        // Row Ten gets only two assignments, matching its two fields.
        this.dialogWelnoVelAudioTuningRowTenLl = dialogWelnoVelAudioTuningRowTenLl;
        this.dialogWelnoVelAudioTuningRowTenLabelTv =
                dialogWelnoVelAudioTuningRowTenLabelTv;
        // Row Eleven's three assignments come directly after row Ten's two, since row Ten has no
        // value to copy.
        this.dialogWelnoVelAudioTuningRowElevenLl =
                dialogWelnoVelAudioTuningRowElevenLl;
        this.dialogWelnoVelAudioTuningRowElevenLabelTv =
                dialogWelnoVelAudioTuningRowElevenLabelTv;
        this.dialogWelnoVelAudioTuningRowElevenValueTv =
                dialogWelnoVelAudioTuningRowElevenValueTv;
        // The footer fields are assigned last. After construction, nothing in this class changes
        // any field.
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    /**
     * Returns the FrameLayout root as a View; the child fields stay reachable directly without
     * going through it.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
