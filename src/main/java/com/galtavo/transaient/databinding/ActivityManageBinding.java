/*
 * Gives the manage screen typed access to its views: a bottom bar with two icon, container and
 * text groups, a list inside a SmartRefreshLayout, and a toolbar back icon and title. The
 * constructor stores each view exactly as handed over, without lookup or validation. getRoot
 * returns the ConstraintLayout root with its own type, as the ViewBinding contract requires.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.set.manage.LanleRixSpaceRecyclerView;
import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.ui.view.shadow.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_manage, built by ActivityManageBindingInflater in this order; the refresh header
 * and footer are looked up there but not bound.
 */
public final class ActivityManageBinding implements ViewBinding {
  /**
   * The root stays private and is exposed only through getRoot.
   */
  @NonNull private final ConstraintLayout rootView;
  /**
   * The bottom container is a ShadowLayout holding both groups below.
   */
  @NonNull public final ShadowLayout activityManagerBottomContentLl;
  /**
   * The Delete group's icon is a plain ImageView, while its container and label use the app's own
   * view classes.
   */
  @NonNull public final ImageView activityManagerBottomDeleteIv;
  @NonNull public final DbLinerLayout activityManagerBottomDeleteLl;
  @NonNull public final DbTextView activityManagerBottomDeleteTv;
  /**
   * The Down group is built like the Delete group: a plain icon, a DbLinerLayout and a DbTextView.
   */
  @NonNull public final ImageView activityManagerBottomDownIv;
  @NonNull public final DbLinerLayout activityManagerBottomDownLl;
  @NonNull public final DbTextView activityManagerBottomDownTv;
  @NonNull public final DbFrameLayout mtvManageActivityTab;
  @NonNull public final DbImageView noteImportEditIcon;
  @NonNull public final DbTextView noteImportEditTv;
  /**
   * The list's own class is bound here, so callers reach its methods without casting.
   */
  @NonNull public final LanleRixSpaceRecyclerView nrvManageActivityList;
  /**
   * Bound as its library type, so callers can drive refresh and load-more directly.
   */
  @NonNull public final SmartRefreshLayout srlManageActivityRefresh;
  @NonNull public final DbImageView textViewToolbarBackIv;
  @NonNull public final DbTextView textViewToolbarTitle;

  /**
   * Arguments are assigned positionally, so a caller must pass the views in exactly this order;
   * the annotations only mark them as non-null.
   */
  public ActivityManageBinding(@NonNull ConstraintLayout rootView, @NonNull ShadowLayout activityManagerBottomContentLl,
      @NonNull ImageView activityManagerBottomDeleteIv, @NonNull DbLinerLayout activityManagerBottomDeleteLl,
      @NonNull DbTextView activityManagerBottomDeleteTv, @NonNull ImageView activityManagerBottomDownIv,
      @NonNull DbLinerLayout activityManagerBottomDownLl, @NonNull DbTextView activityManagerBottomDownTv,
      @NonNull DbFrameLayout mtvManageActivityTab, @NonNull DbImageView noteImportEditIcon,
      @NonNull DbTextView noteImportEditTv, @NonNull LanleRixSpaceRecyclerView nrvManageActivityList,
      @NonNull SmartRefreshLayout srlManageActivityRefresh, @NonNull DbImageView textViewToolbarBackIv,
      @NonNull DbTextView textViewToolbarTitle) {
    this.rootView = rootView;
    this.activityManagerBottomContentLl = activityManagerBottomContentLl;
    this.activityManagerBottomDeleteIv = activityManagerBottomDeleteIv;
    this.activityManagerBottomDeleteLl = activityManagerBottomDeleteLl;
    this.activityManagerBottomDeleteTv = activityManagerBottomDeleteTv;
    this.activityManagerBottomDownIv = activityManagerBottomDownIv;
    this.activityManagerBottomDownLl = activityManagerBottomDownLl;
    this.activityManagerBottomDownTv = activityManagerBottomDownTv;
    this.mtvManageActivityTab = mtvManageActivityTab;
    this.noteImportEditIcon = noteImportEditIcon;
    this.noteImportEditTv = noteImportEditTv;
    this.nrvManageActivityList = nrvManageActivityList;
    this.srlManageActivityRefresh = srlManageActivityRefresh;
    this.textViewToolbarBackIv = textViewToolbarBackIv;
    this.textViewToolbarTitle = textViewToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrowed to ConstraintLayout so callers can use it without a cast.
    return rootView;
  }
}
