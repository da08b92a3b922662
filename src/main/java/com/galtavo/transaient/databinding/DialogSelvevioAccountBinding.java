/*
 * Holds an account dialog's views in final fields set only by the constructor: an unbind button
 * and two text labels, one for a mobile number and one for a time value. getRoot returns the outer
 * layout.
 */
package com.galtavo.transaient.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

/**
 * Binding of dialog_selvevio_account, built by SelvevioAccountDialog.onCreate in this order.
 */
public final class DialogSelvevioAccountBinding implements ViewBinding {

  @NonNull
  private final DbLinerLayout rootView;
  @NonNull
  public final DbLinerLayout selvevioAccountUnbindBtn;
  @NonNull
  public final DbTextView selvevioAccountValueMobile;
  @NonNull
  public final DbTextView selvevioAccountValueTime;

  /**
   * The two DbTextView arguments are positional, so mobile must come before time. Swapping them
   * compiles and shows each value in the other's label.
   */
  public DialogSelvevioAccountBinding(@NonNull DbLinerLayout rootView,
      @NonNull DbLinerLayout selvevioAccountUnbindBtn, @NonNull DbTextView selvevioAccountValueMobile,
      @NonNull DbTextView selvevioAccountValueTime) {
    this.rootView = rootView;
    this.selvevioAccountUnbindBtn = selvevioAccountUnbindBtn;
    this.selvevioAccountValueMobile = selvevioAccountValueMobile;
    this.selvevioAccountValueTime = selvevioAccountValueTime;
  }

  @Override
  @NonNull
  public DbLinerLayout getRoot() {
    return rootView;
  }
}
