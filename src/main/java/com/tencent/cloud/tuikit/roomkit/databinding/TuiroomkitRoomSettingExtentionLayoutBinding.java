/*
 * Wraps the extension setting layout: a linear layout root holding one line controller view, which
 * bind finds by id and stores next to the root. inflate creates the layout, optionally adds it to
 * a parent, and then calls bind, which throws if that one child is missing.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.cloud.tuikit.roomkit.R;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;

public final class TuiroomkitRoomSettingExtentionLayoutBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot already typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView tuiroomkitExtensionSetting;

  private TuiroomkitRoomSettingExtentionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView tuiroomkitExtensionSetting) {
    this.rootView = rootView;
    this.tuiroomkitExtensionSetting = tuiroomkitExtensionSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TuiroomkitRoomSettingExtentionLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TuiroomkitRoomSettingExtentionLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the layout root itself, which is what bind needs; a
    // non-null parent only contributes layout params.
    View root = inflater.inflate(R.layout.tuiroomkit_room_setting_extention_layout, parent, false);
    // When this is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TuiroomkitRoomSettingExtentionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewId.tuiroomkit_extension_setting;
      LineControllerView tuiroomkitExtensionSetting = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitExtensionSetting == null) {
        break missingId;
      }

      // The cast comes after the child lookup, so a root that is not a LinearLayout fails here
      // with a ClassCastException rather than the missing-view message.
      return new TuiroomkitRoomSettingExtentionLayoutBinding((LinearLayout) rootView,
          tuiroomkitExtensionSetting);
    }
    // Only one lookup exists, so the name reported here is always that of the extension setting
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
