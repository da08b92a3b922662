/*
 * Binds the six child views of the conference item layout (one image view and five text views)
 * into final fields, so callers reach them without repeated lookups. Callers either pass an
 * existing view to bind, or call inflate, which inflates the layout straight into a parent and
 * then binds that parent. bind looks up each view by id under the given root and throws if any is
 * absent, so an instance exists only when all six were found.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.ui.view.DbTextView;
import com.tencent.cloud.tuikit.roomkit.R;

public final class TuiroomkitLayoutConferenceItemBinding implements ViewBinding {
  /**
   * Whatever view bind received; when the binding comes from inflate this is the parent, not a
   * view created from the layout.
   */
  @NonNull
  private final android.view.View rootView;

  @NonNull
  public final DbTextView bottomTvLeft;

  @NonNull
  public final DbTextView bottomTvRight;

  @NonNull
  public final DbTextView centerTv;

  @NonNull
  public final DbTextView centerTvRight;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final DbTextView topTv;

  private TuiroomkitLayoutConferenceItemBinding(@NonNull android.view.View rootView,
      @NonNull DbTextView bottomTvLeft, @NonNull DbTextView bottomTvRight,
      @NonNull DbTextView centerTv, @NonNull DbTextView centerTvRight, @NonNull ImageView icon,
      @NonNull DbTextView topTv) {
    this.rootView = rootView;
    this.bottomTvLeft = bottomTvLeft;
    this.bottomTvRight = bottomTvRight;
    this.centerTv = centerTv;
    this.centerTvRight = centerTvRight;
    this.icon = icon;
    this.topTv = topTv;
  }

  @Override
  @NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @NonNull
  public static TuiroomkitLayoutConferenceItemBinding bind(@NonNull android.view.View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Leaving this block by break skips the return and falls through to the exception; the lookups
    // run in field order, so with several views absent only the first one is reported.
    missingId: {
      id = R.ViewId.bottom_tv_left;
      DbTextView bottomTvLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomTvLeft == null) {
        break missingId;
      }

      id = R.ViewId.bottom_tv_right;
      DbTextView bottomTvRight = ViewBindings.findChildViewById(rootView, id);
      if (bottomTvRight == null) {
        break missingId;
      }

      id = R.ViewId.center_tv;
      DbTextView centerTv = ViewBindings.findChildViewById(rootView, id);
      if (centerTv == null) {
        break missingId;
      }

      id = R.ViewId.center_tv_right;
      DbTextView centerTvRight = ViewBindings.findChildViewById(rootView, id);
      if (centerTvRight == null) {
        break missingId;
      }

      id = R.ViewId.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewId.top_tv;
      DbTextView topTv = ViewBindings.findChildViewById(rootView, id);
      if (topTv == null) {
        break missingId;
      }

      return new TuiroomkitLayoutConferenceItemBinding(rootView, bottomTvLeft, bottomTvRight, centerTv, centerTvRight, icon, topTv);
    }
    // getResourceName turns the integer id into its full package, type and entry name, so the
    // message is readable rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TuiroomkitLayoutConferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
        // The annotation is not enforced at run time, so this makes a null parent fail with a
        // clear message before any inflation starts.
        if (parent == null) {
          throw new NullPointerException("parent"); 
        }
    // This two-argument overload attaches the inflated content to a non-null parent and the return
    // value is ignored, which is why the bind below searches parent rather than a returned view.
    inflater.inflate(R.layout.tuiroomkit_layout_conference_item, parent);
    return TuiroomkitLayoutConferenceItemBinding.bind(parent);
  }
}
