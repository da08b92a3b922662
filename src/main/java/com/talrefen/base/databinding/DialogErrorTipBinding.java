/*
 * Binds a layout whose root is a ShadowLayout: bind finds the DbTextView child with id
 * dialog_error_tip_tv and returns an object that holds the root and that child, and getRoot hands
 * back the root.
 */
package com.talrefen.base.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrefen.base.R;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.ui.view.shadow.ShadowLayout;

public final class DialogErrorTipBinding implements ViewBinding {
  public final ShadowLayout rootView;

  public final DbTextView errorTipText;

  public DialogErrorTipBinding(ShadowLayout rootView, DbTextView errorTipText) {
    this.rootView = rootView;
    this.errorTipText = errorTipText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * The cast to ShadowLayout runs only after the lookup succeeds, so a root of another type raises
   * ClassCastException instead of the missing-view error.
   */
  public static DialogErrorTipBinding bind(View rootView) {
    // Leaving the block means the child view with the current id was not found.
    int id;
    missingId: {
      id = R.id.dialog_error_tip_tv;
      DbTextView errorTipText = ViewBindings.findChildViewById(rootView, id);
      if (errorTipText == null) {
        break missingId;
      }

      return new DialogErrorTipBinding((ShadowLayout) rootView, errorTipText);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
