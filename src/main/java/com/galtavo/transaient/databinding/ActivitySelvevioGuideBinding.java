/*
 * Holds final references to the views of a setup guide screen, so callers reach each view directly
 * instead of looking it up by id. Every view arrives through the constructor and is stored once.
 * getRoot hands back the outer constraint layout, as the ViewBinding contract asks.
 */
package com.galtavo.transaient.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbConstraintLayout;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

/**
 * Binding of activity_selvevio_guide, built by SelvevioGuideBindingFactory in this order. The primary
 * button's text is the scan label (selvevioScanText).
 */
public final class ActivitySelvevioGuideBinding implements ViewBinding {

  /**
   * Private and reached only through getRoot, which is the view a host attaches to show the whole
   * screen.
   */
  @NonNull
  private final DbConstraintLayout rootView;
  @NonNull
  public final DbLinerLayout selvevioGuideAccountBtn;
  @NonNull
  public final DbLinerLayout selvevioGuidePrimaryBtn;
  @NonNull
  public final DbTextView selvevioScanText;
  @NonNull
  public final DbImageView selvevioStep1Banner;
  @NonNull
  public final DbTextView selvevioStep2Desc;
  @NonNull
  public final DbImageView selvevioStep2Illustration;
  @NonNull
  public final DbTextView selvevioStep3Desc;

  /**
   * Stores views the caller has already found and does no look-up or null check of its own.
   * Several arguments share a type: two DbLinerLayouts, two DbImageViews and three DbTextViews.
   * Swapping, say, selvevioStep2Desc and selvevioStep3Desc therefore still compiles and fills the
   * wrong fields.
   */
  public ActivitySelvevioGuideBinding(@NonNull DbConstraintLayout rootView,
      @NonNull DbLinerLayout selvevioGuideAccountBtn, @NonNull DbLinerLayout selvevioGuidePrimaryBtn,
      @NonNull DbTextView selvevioScanText, @NonNull DbImageView selvevioStep1Banner,
      @NonNull DbTextView selvevioStep2Desc, @NonNull DbImageView selvevioStep2Illustration,
      @NonNull DbTextView selvevioStep3Desc) {
    this.rootView = rootView;
    this.selvevioGuideAccountBtn = selvevioGuideAccountBtn;
    this.selvevioGuidePrimaryBtn = selvevioGuidePrimaryBtn;
    this.selvevioScanText = selvevioScanText;
    this.selvevioStep1Banner = selvevioStep1Banner;
    this.selvevioStep2Desc = selvevioStep2Desc;
    this.selvevioStep2Illustration = selvevioStep2Illustration;
    this.selvevioStep3Desc = selvevioStep3Desc;
  }

  /**
   * Returns the same instance on every call.
   */
  @Override
  @NonNull
  public DbConstraintLayout getRoot() {
    return rootView;
  }
}
