/*
 * Wraps the conference history screen layout in a holder of typed, non-null view references. The
 * two-argument inflate delegates to the three-argument one. That one inflates the layout,
 * optionally adds it to a parent, then passes the root to bind. bind looks up five required
 * children by id in a fixed order and only builds the holder once all five are found. The first
 * absent child stops the lookup with a NullPointerException naming its id, so this class and the
 * layout resource have to change together.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.cloud.tuikit.roomkit.R;
import com.tencent.cloud.tuikit.roomkit.view.main.history.ConferenceHistoryRecyclerView;

import io.alterac.smart.PagRefreshHeader;

public final class TuiroomkitActivityConferenceHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to ConstraintLayout, so a layout whose
   * root has another type fails with a ClassCastException instead of binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClassicsFooter classicsfooter;

  @NonNull
  public final PagRefreshHeader classicsheader;

  @NonNull
  public final ImageView iconBackRoom;

  @NonNull
  public final ConferenceHistoryRecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout smartRefreshlayout;

  @NonNull
  public static TuiroomkitActivityConferenceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout params are not resolved against any
    // container, so a caller that needs them should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TuiroomkitActivityConferenceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true. Otherwise inflate would
    // return the parent, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.tuiroomkit_activity_conference_history, parent, false);
    // parent is only dereferenced on this branch, so passing true together with a null parent
    // throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private TuiroomkitActivityConferenceHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClassicsFooter classicsfooter, @NonNull PagRefreshHeader classicsheader,
      @NonNull ImageView iconBackRoom, @NonNull ConferenceHistoryRecyclerView recyclerview,
      @NonNull SmartRefreshLayout smartRefreshlayout) {
    this.rootView = rootView;
    this.classicsfooter = classicsfooter;
    this.classicsheader = classicsheader;
    this.iconBackRoom = iconBackRoom;
    this.recyclerview = recyclerview;
    this.smartRefreshlayout = smartRefreshlayout;
  }

  @NonNull
  public static TuiroomkitActivityConferenceHistoryBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that was not found.
    int id;
    // Each step sets id before its lookup. If classicsheader and recyclerview are both absent, id
    // still holds R.id.classicsheader when the block is left, because the lookup order decides
    // which id is reported.
    missingId: {
      id = R.id.classicsfooter;
      ClassicsFooter classicsfooter = ViewBindings.findChildViewById(rootView, id);
      if (classicsfooter == null) {
        break missingId;
      }

      id = R.id.classicsheader;
      PagRefreshHeader classicsheader = ViewBindings.findChildViewById(rootView, id);
      if (classicsheader == null) {
        break missingId;
      }

      id = R.id.icon_back_room;
      ImageView iconBackRoom = ViewBindings.findChildViewById(rootView, id);
      if (iconBackRoom == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      ConferenceHistoryRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.smartRefreshlayout;
      SmartRefreshLayout smartRefreshlayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshlayout == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view. The constructor is private, so this
      // line and inflate are the only ways to get an instance.
      return new TuiroomkitActivityConferenceHistoryBinding((ConstraintLayout) rootView,
          classicsfooter, classicsheader, iconBackRoom, recyclerview, smartRefreshlayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
