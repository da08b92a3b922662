/*
 * Binds the floating video layout, a relative layout holding a video view, two avatar image views
 * and a user info row with a name text. inflate creates the layout, adds it to a parent on request
 * and passes the new root to bind, which finds the five children by id and builds the object only
 * when all are present. The fields are final and public, so callers read the views directly; the
 * class holds no other state.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.roomkit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TuiroomkitRoomVideoFloatLayoutBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot as a RelativeLayout so callers can use its layout
   * type without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView tuiroomkitMasterAvatarIv;

  @NonNull
  public final ImageFilterView tuiroomkitRoomFloatAvatarView;

  @NonNull
  public final TUIVideoView tuiroomkitRoomFloatVideoView;

  @NonNull
  public final LinearLayout tuiroomkitUserInfoLl;

  @NonNull
  public final TextView tuiroomkitUserNameTv;

  private TuiroomkitRoomVideoFloatLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView tuiroomkitMasterAvatarIv,
      @NonNull ImageFilterView tuiroomkitRoomFloatAvatarView,
      @NonNull TUIVideoView tuiroomkitRoomFloatVideoView,
      @NonNull LinearLayout tuiroomkitUserInfoLl, @NonNull TextView tuiroomkitUserNameTv) {
    this.rootView = rootView;
    this.tuiroomkitMasterAvatarIv = tuiroomkitMasterAvatarIv;
    this.tuiroomkitRoomFloatAvatarView = tuiroomkitRoomFloatAvatarView;
    this.tuiroomkitRoomFloatVideoView = tuiroomkitRoomFloatVideoView;
    this.tuiroomkitUserInfoLl = tuiroomkitUserInfoLl;
    this.tuiroomkitUserNameTv = tuiroomkitUserNameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TuiroomkitRoomVideoFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root has no parent layout params until something adds it to
    // a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TuiroomkitRoomVideoFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view the layout root, which is what bind expects and what
    // getRoot later returns.
    View root = inflater.inflate(R.layout.tuiroomkit_room_video_float_layout, parent, false);
    // Passing true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TuiroomkitRoomVideoFloatLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it identifies the missing view.
    int id;
    missingId: {
      // Lookups run master avatar, float avatar, video view, info row, then name text; the first
      // absent one ends the search and is the one reported.
      id = R.ViewId.tuiroomkit_master_avatar_iv;
      CircleImageView tuiroomkitMasterAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitMasterAvatarIv == null) {
        break missingId;
      }

      id = R.ViewId.tuiroomkit_room_float_avatar_view;
      ImageFilterView tuiroomkitRoomFloatAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitRoomFloatAvatarView == null) {
        break missingId;
      }

      id = R.ViewId.tuiroomkit_room_float_video_view;
      TUIVideoView tuiroomkitRoomFloatVideoView = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitRoomFloatVideoView == null) {
        break missingId;
      }

      id = R.ViewId.tuiroomkit_user_info_ll;
      LinearLayout tuiroomkitUserInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitUserInfoLl == null) {
        break missingId;
      }

      id = R.ViewId.tuiroomkit_user_name_tv;
      TextView tuiroomkitUserNameTv = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitUserNameTv == null) {
        break missingId;
      }

      // The root cast happens only after all five views were found, so a root that is not a
      // RelativeLayout fails with a ClassCastException, not with the missing-view message.
      return new TuiroomkitRoomVideoFloatLayoutBinding((RelativeLayout) rootView,
          tuiroomkitMasterAvatarIv, tuiroomkitRoomFloatAvatarView, tuiroomkitRoomFloatVideoView,
          tuiroomkitUserInfoLl, tuiroomkitUserNameTv);
    }
    // A layout without the name text, for example, passes the first four lookups and reports the
    // name text's resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
