/*
 * Connects a view tree with ten required children to typed final fields. The children are four
 * DbTextViews, three TextViews, and one each of DbView, DbLinerLayout and DbImageView. The static
 * bind method looks up each child by resource id under a given root. If all are found, it builds
 * the binding through the constructor; otherwise it throws an exception naming the first id it
 * could not find. getRoot returns whatever root was passed to bind.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.ui.view.DbView;

public final class ActivityBegineerPhoneticTranslationBinding implements ViewBinding {
  /**
   * Typed as a plain View, so bind takes whatever root the caller passes instead of a specific
   * layout class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final DbTextView activityBegineerConfirmButton;

  @NonNull
  public final DbView activityBegineerConfirmLine;

  @NonNull
  public final DbLinerLayout activityBegineerLl;

  @NonNull
  public final DbImageView ivIllustration;

  @NonNull
  public final TextView tvDescriptionContent;

  @NonNull
  public final TextView tvDescriptionNote;

  @NonNull
  public final TextView tvDescriptionTitle;

  @NonNull
  public final DbTextView tvLeftRightEarMode;

  @NonNull
  public final DbTextView tvPhoneHeadsetMode;

  @NonNull
  public final DbTextView tvPhoneMode;

  /**
   * The parameters come in a different order from the field declarations, and several share a
   * type: three TextViews and four DbTextViews. Swapping two arguments of the same type compiles
   * and silently binds the wrong view. bind passes them in exactly this order.
   */
  public ActivityBegineerPhoneticTranslationBinding(@NonNull View rootView,
      @NonNull TextView tvDescriptionContent, @NonNull TextView tvDescriptionNote,
      @NonNull TextView tvDescriptionTitle, @NonNull DbImageView ivIllustration,
      @NonNull DbLinerLayout activityBegineerLl, @NonNull DbTextView activityBegineerConfirmButton,
      @NonNull DbTextView tvLeftRightEarMode, @NonNull DbTextView tvPhoneHeadsetMode,
      @NonNull DbTextView tvPhoneMode, @NonNull DbView activityBegineerConfirmLine) {
    this.rootView = rootView;
    this.activityBegineerConfirmButton = activityBegineerConfirmButton;
    this.activityBegineerConfirmLine = activityBegineerConfirmLine;
    this.activityBegineerLl = activityBegineerLl;
    this.ivIllustration = ivIllustration;
    this.tvDescriptionContent = tvDescriptionContent;
    this.tvDescriptionNote = tvDescriptionNote;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvLeftRightEarMode = tvLeftRightEarMode;
    this.tvPhoneHeadsetMode = tvPhoneHeadsetMode;
    this.tvPhoneMode = tvPhoneMode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires every listed id to be found among rootView's descendants. On success it returns a new
   * binding; otherwise it throws NullPointerException and returns nothing.
   */
  @NonNull
  public static ActivityBegineerPhoneticTranslationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The id variable is set just before each lookup, so a break leaves it holding the id of the
    // view that was null. Reaching the return statement skips the throw below.
    missingId: {
      // The lookup order decides which id is reported when several are missing. For example, if
      // both the confirm button and tv_phone_mode are absent, only the button's id appears in the
      // message.
      id = R.id.activity_begineer_confirm_button;
      DbTextView activityBegineerConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (activityBegineerConfirmButton == null) {
        break missingId;
      }

      id = R.id.activity_begineer_confirm_line;
      DbView activityBegineerConfirmLine = ViewBindings.findChildViewById(rootView, id);
      if (activityBegineerConfirmLine == null) {
        break missingId;
      }

      id = R.id.activity_begineer_ll;
      DbLinerLayout activityBegineerLl = ViewBindings.findChildViewById(rootView, id);
      if (activityBegineerLl == null) {
        break missingId;
      }

      id = R.id.iv_illustration;
      DbImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.tv_description_content;
      TextView tvDescriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionContent == null) {
        break missingId;
      }

      id = R.id.tv_description_note;
      TextView tvDescriptionNote = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionNote == null) {
        break missingId;
      }

      id = R.id.tv_description_title;
      TextView tvDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_left_right_ear_mode;
      DbTextView tvLeftRightEarMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftRightEarMode == null) {
        break missingId;
      }

      id = R.id.tv_phone_headset_mode;
      DbTextView tvPhoneHeadsetMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneHeadsetMode == null) {
        break missingId;
      }

      id = R.id.tv_phone_mode;
      DbTextView tvPhoneMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneMode == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameter list, not the order of the lookups
      // above.
      return new ActivityBegineerPhoneticTranslationBinding(rootView, tvDescriptionContent,
          tvDescriptionNote, tvDescriptionTitle, ivIllustration, activityBegineerLl,
          activityBegineerConfirmButton, tvLeftRightEarMode, tvPhoneHeadsetMode, tvPhoneMode,
          activityBegineerConfirmLine);
    }
    // getResourceName turns the numeric id into a string of the form package:type/entry, for
    // example one ending in id/tv_phone_mode.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any one of the ten ids reaches this throw; no partly filled binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
