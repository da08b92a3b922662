/*
 * Click handler that switches the fragment's phonetic translation mode: arg 0 picks
 * phone-to-earphones and any other value picks left and right earphones. Both paths first require
 * a Bluetooth device in the shared TWS state. Without one, they only show a toast asking the user
 * to link headphones. With a device, the tapped button and its container go to selectOnly, the
 * fragment's mode field is replaced, and bindLanguageViews redraws the language views for that
 * mode.
 */
package app.language.dialog;

import android.view.View;
import android.widget.LinearLayout;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import app.tws.BleController;

import com.galtavo.entity.ann.PhoneticTranslationModel;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageOnlineFragment;
import com.galtavo.transaient.ui.view.DbTextView;

import kotlin.jvm.internal.Intrinsics;

public final class EarphoneOptionClickListener implements android.view.View.OnClickListener {

    public final PhoneticTranslationLanguageOnlineFragment fragment;
    public final DbTextView button;
    public final LinearLayout container;
    /**
     * Selects the branch in onClick: 0 for phone-to-earphones, every other value for left and
     * right earphones.
     */
    public final int arg;

    public EarphoneOptionClickListener(PhoneticTranslationLanguageOnlineFragment costume, LinearLayout layout, DbTextView pref, int arg) {
        this.arg = arg;
        this.fragment = costume;
        this.container = layout;
        this.button = pref;
    }

    @Override
    public final void onClick(View v) {
        switch (arg) {
            // phone to earphones
            case 0:
                PhoneticTranslationLanguageOnlineFragment fragment = this.fragment;
                // Each captured value is checked for null, and a null one throws before any state
                // changes.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                LinearLayout container = this.container;
                Intrinsics.checkNotNullParameter(container, "$l");
                DbTextView button = this.button;
                Intrinsics.checkNotNullParameter(button, "$this_apply");
                // When getBtDevice() returns null, no device is known, so the mode is left
                // unchanged.
                if (BleController.INSTANCE.getTwsState().getBtDevice() == null) {
                    int stringResId = R.string.please_link_the_headphones_before_selecting;
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(stringResId));
                } else {
                    PhoneticTranslationLanguageOnlineFragment.selectOnly(container, button);
                    PhoneticTranslationModel.PhoneToEarphones phoneToEarphones = PhoneticTranslationModel.PhoneToEarphones.INSTANCE;
                    Intrinsics.checkNotNullParameter(phoneToEarphones, "<set-?>");
                    // The mode is stored before bindLanguageViews runs, so the rebind reads the
                    // new mode.
                    fragment.phoneticTranslationModel = phoneToEarphones;
                    fragment.bindLanguageViews();
                }
                break;
            // left and right earphones
            default:
                PhoneticTranslationLanguageOnlineFragment costume2 = this.fragment;
                Intrinsics.checkNotNullParameter(costume2, "this$0");
                LinearLayout layout2 = this.container;
                Intrinsics.checkNotNullParameter(layout2, "$l");
                DbTextView pref2 = this.button;
                Intrinsics.checkNotNullParameter(pref2, "$this_apply");
                // Same device check as the first branch; the two branches differ only in the mode
                // they store.
                if (BleController.INSTANCE.getTwsState().getBtDevice() == null) {
                    int stringResId2 = R.string.please_link_the_headphones_before_selecting;
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(stringResId2));
                } else {
                    PhoneticTranslationLanguageOnlineFragment.selectOnly(layout2, pref2);
                    PhoneticTranslationModel.LeftAndRightEarphones leftAndRight = PhoneticTranslationModel.LeftAndRightEarphones.INSTANCE;
                    Intrinsics.checkNotNullParameter(leftAndRight, "<set-?>");
                    costume2.phoneticTranslationModel = leftAndRight;
                    costume2.bindLanguageViews();
                }
                break;
        }
    }
}
