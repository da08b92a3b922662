/*
 * Wraps the main conference activity layout, whose root is itself the only bound view. inflate
 * inflates the layout unattached, optionally adds it to the parent, and passes the root to bind.
 * bind then stores the same FrameLayout in both fields without any child lookup.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.cloud.tuikit.roomkit.R;

public final class TuiroomkitActivityConferenceMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout appFlConferenceMain;

  @NonNull
  public static TuiroomkitActivityConferenceMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TuiroomkitActivityConferenceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself rather than the parent that an
    // attached inflate returns.
    View root = inflater.inflate(R.layout.tuiroomkit_activity_conference_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private TuiroomkitActivityConferenceMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout appFlConferenceMain) {
    this.rootView = rootView;
    this.appFlConferenceMain = appFlConferenceMain;
  }

  @NonNull
  public static TuiroomkitActivityConferenceMainBinding bind(@NonNull View rootView) {
    // This check is needed because a cast of null succeeds in Java. Without it, a null rootView
    // would produce a binding holding nulls instead of failing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // appFlConferenceMain and rootView are the same object. A root that is not a FrameLayout
    // throws a ClassCastException here.
    FrameLayout appFlConferenceMain = (FrameLayout) rootView;

    return new TuiroomkitActivityConferenceMainBinding((FrameLayout) rootView, appFlConferenceMain
        );
  }
}
