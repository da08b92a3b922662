/*
 * Wraps the main conference fragment layout in a holder of twenty-two typed view references plus
 * the root. Both inflate overloads inflate the layout unattached and optionally add it to a
 * parent, then pass the root to bind. bind resolves twenty-one children by id in a fixed order and
 * takes one reference from the root itself. It calls the private constructor only when every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the first missing id. Field
 * types, ids and constructor argument order must all stay consistent with the layout resource and
 * with each other.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.tencent.cloud.tuikit.roomkit.R;
import com.tencent.cloud.tuikit.roomkit.view.main.topnavigationbar.AudioRouteSwitchView;
import com.tencent.cloud.tuikit.roomkit.view.main.topnavigationbar.CameraSwitchView;
import com.tencent.cloud.tuikit.roomkit.view.main.topnavigationbar.ToastView;
import com.tencent.cloud.tuikit.roomkit.view.main.videoseat.TUIVideoSeatView;

public final class TuiroomkitFragmentMainConferenceBinding implements ViewBinding {
  /**
   * Root of the layout, cast from the view given to bind. The same object is also exposed as
   * tuiroomkitFlMainConference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView timeCount;

  /**
   * ToastView is a custom type, so the layout must declare this id with that class. The generic
   * lookup's cast at assignment throws a ClassCastException otherwise.
   */
  @NonNull
  public final ToastView toastTv;

  @NonNull
  public final FrameLayout tuiroomkitBottomBlur;

  @NonNull
  public final LinearLayout tuiroomkitBottomContainer;

  @NonNull
  public final AppCompatTextView tuiroomkitBottomTv;

  @NonNull
  public final ConstraintLayout tuiroomkitContainerTop;

  /**
   * Not looked up as a child: bind assigns the root view itself here, so this field and getRoot
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout tuiroomkitFlMainConference;

  /**
   * Declared as TUIVideoSeatView, so the view with this id must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final TUIVideoSeatView tuiroomkitFlMainView;

  @NonNull
  public final ImageView tuiroomkitFragmentMainConferenceQr;

  @NonNull
  public final CameraSwitchView tuiroomkitIconCameraRevert;

  /**
   * DbLinerLayout is stored as declared. A layout that uses a plain LinearLayout for this id would
   * make bind fail with a ClassCastException.
   */
  @NonNull
  public final DbLinerLayout tuiroomkitIconExit;

  @NonNull
  public final ImageView tuiroomkitIconLanguageTranslation;

  @NonNull
  public final ImageView tuiroomkitIconMicrophone;

  @NonNull
  public final AudioRouteSwitchView tuiroomkitIconSpeaker;

  @NonNull
  public final ImageView tuiroomkitIconTranslation;

  @NonNull
  public final ImageView tuiroomkitIconVideo;

  @NonNull
  public final TextView tuiroomkitSourceLanguage;

  @NonNull
  public final TextView tuiroomkitSourceLanguageLabel;

  @NonNull
  public final TextView tuiroomkitTargetLanguage;

  @NonNull
  public final TextView tuiroomkitTargetLanguageLabel;

  @NonNull
  public final FrameLayout tuiroomkitTopBlur;

  @NonNull
  public static TuiroomkitFragmentMainConferenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TuiroomkitFragmentMainConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, so bind receives the layout
    // root. An attached inflate would return the parent and break the ConstraintLayout cast.
    View root = inflater.inflate(R.layout.tuiroomkit_fragment_main_conference, parent, false);
    // parent is dereferenced only on this branch, so true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Arguments are positional and many share a type, such as the eight ImageViews and six
   * TextViews. A reordering here that is not mirrored in bind's call would swap views silently
   * instead of failing to compile.
   */
  private TuiroomkitFragmentMainConferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logo, @NonNull TextView timeCount, @NonNull ToastView toastTv,
      @NonNull FrameLayout tuiroomkitBottomBlur, @NonNull LinearLayout tuiroomkitBottomContainer,
      @NonNull AppCompatTextView tuiroomkitBottomTv,
      @NonNull ConstraintLayout tuiroomkitContainerTop,
      @NonNull ConstraintLayout tuiroomkitFlMainConference,
      @NonNull TUIVideoSeatView tuiroomkitFlMainView,
      @NonNull ImageView tuiroomkitFragmentMainConferenceQr,
      @NonNull CameraSwitchView tuiroomkitIconCameraRevert,
      @NonNull DbLinerLayout tuiroomkitIconExit,
      @NonNull ImageView tuiroomkitIconLanguageTranslation,
      @NonNull ImageView tuiroomkitIconMicrophone,
      @NonNull AudioRouteSwitchView tuiroomkitIconSpeaker,
      @NonNull ImageView tuiroomkitIconTranslation, @NonNull ImageView tuiroomkitIconVideo,
      @NonNull TextView tuiroomkitSourceLanguage, @NonNull TextView tuiroomkitSourceLanguageLabel,
      @NonNull TextView tuiroomkitTargetLanguage, @NonNull TextView tuiroomkitTargetLanguageLabel,
      @NonNull FrameLayout tuiroomkitTopBlur) {
    this.rootView = rootView;
    this.logo = logo;
    this.timeCount = timeCount;
    this.toastTv = toastTv;
    this.tuiroomkitBottomBlur = tuiroomkitBottomBlur;
    this.tuiroomkitBottomContainer = tuiroomkitBottomContainer;
    this.tuiroomkitBottomTv = tuiroomkitBottomTv;
    this.tuiroomkitContainerTop = tuiroomkitContainerTop;
    this.tuiroomkitFlMainConference = tuiroomkitFlMainConference;
    this.tuiroomkitFlMainView = tuiroomkitFlMainView;
    this.tuiroomkitFragmentMainConferenceQr = tuiroomkitFragmentMainConferenceQr;
    this.tuiroomkitIconCameraRevert = tuiroomkitIconCameraRevert;
    this.tuiroomkitIconExit = tuiroomkitIconExit;
    this.tuiroomkitIconLanguageTranslation = tuiroomkitIconLanguageTranslation;
    this.tuiroomkitIconMicrophone = tuiroomkitIconMicrophone;
    this.tuiroomkitIconSpeaker = tuiroomkitIconSpeaker;
    this.tuiroomkitIconTranslation = tuiroomkitIconTranslation;
    this.tuiroomkitIconVideo = tuiroomkitIconVideo;
    this.tuiroomkitSourceLanguage = tuiroomkitSourceLanguage;
    this.tuiroomkitSourceLanguageLabel = tuiroomkitSourceLanguageLabel;
    this.tuiroomkitTargetLanguage = tuiroomkitTargetLanguage;
    this.tuiroomkitTargetLanguageLabel = tuiroomkitTargetLanguageLabel;
    this.tuiroomkitTopBlur = tuiroomkitTopBlur;
  }

  @NonNull
  public static TuiroomkitFragmentMainConferenceBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that was not found.
    int id;
    // Each step assigns id before searching. If logo and toast_tv are both absent, the exception
    // names logo because its lookup runs first.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.time_count;
      TextView timeCount = ViewBindings.findChildViewById(rootView, id);
      if (timeCount == null) {
        break missingId;
      }

      id = R.id.toast_tv;
      ToastView toastTv = ViewBindings.findChildViewById(rootView, id);
      if (toastTv == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_bottom_blur;
      FrameLayout tuiroomkitBottomBlur = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitBottomBlur == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_bottom_container;
      LinearLayout tuiroomkitBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitBottomContainer == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_bottom_tv;
      AppCompatTextView tuiroomkitBottomTv = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitBottomTv == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_container_top;
      ConstraintLayout tuiroomkitContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitContainerTop == null) {
        break missingId;
      }

      // Taken from the root rather than searched for. The child lookup scans below the root, so it
      // would not find the root's own id. Here the cast also fails early with a ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout tuiroomkitFlMainConference = (ConstraintLayout) rootView;

      // TUIVideoSeatView is a custom class, so the layout's view for this id must match it for the
      // assignment to succeed.
      id = R.id.tuiroomkit_fl_main_view;
      TUIVideoSeatView tuiroomkitFlMainView = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitFlMainView == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_fragment_main_conference_qr;
      ImageView tuiroomkitFragmentMainConferenceQr = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitFragmentMainConferenceQr == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_icon_camera_revert;
      CameraSwitchView tuiroomkitIconCameraRevert = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitIconCameraRevert == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_icon_exit;
      DbLinerLayout tuiroomkitIconExit = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitIconExit == null) {
        break missingId;
      }

      // Distinct from tuiroomkit_icon_translation below. Both are required, and either one missing
      // aborts the bind.
      id = R.id.tuiroomkit_icon_language_translation;
      ImageView tuiroomkitIconLanguageTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitIconLanguageTranslation == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_icon_microphone;
      ImageView tuiroomkitIconMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitIconMicrophone == null) {
        break missingId;
      }

      // AudioRouteSwitchView is a custom type, so this lookup fails with a ClassCastException if
      // the layout uses another class for this id.
      id = R.id.tuiroomkit_icon_speaker;
      AudioRouteSwitchView tuiroomkitIconSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitIconSpeaker == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_icon_translation;
      ImageView tuiroomkitIconTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitIconTranslation == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_icon_video;
      ImageView tuiroomkitIconVideo = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitIconVideo == null) {
        break missingId;
      }

      // The next four lookups are separate required TextViews with distinct ids. Each one has to
      // exist in the layout for the binding to be built.
      id = R.id.tuiroomkit_source_language;
      TextView tuiroomkitSourceLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitSourceLanguage == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_source_language_label;
      TextView tuiroomkitSourceLanguageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitSourceLanguageLabel == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_target_language;
      TextView tuiroomkitTargetLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitTargetLanguage == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_target_language_label;
      TextView tuiroomkitTargetLanguageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitTargetLanguageLabel == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_top_blur;
      FrameLayout tuiroomkitTopBlur = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitTopBlur == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Same-typed views
      // in the wrong position compile and then refer to the wrong widgets.
      return new TuiroomkitFragmentMainConferenceBinding((ConstraintLayout) rootView, logo,
          timeCount, toastTv, tuiroomkitBottomBlur, tuiroomkitBottomContainer, tuiroomkitBottomTv,
          tuiroomkitContainerTop, tuiroomkitFlMainConference, tuiroomkitFlMainView,
          tuiroomkitFragmentMainConferenceQr, tuiroomkitIconCameraRevert, tuiroomkitIconExit,
          tuiroomkitIconLanguageTranslation, tuiroomkitIconMicrophone, tuiroomkitIconSpeaker,
          tuiroomkitIconTranslation, tuiroomkitIconVideo, tuiroomkitSourceLanguage,
          tuiroomkitSourceLanguageLabel, tuiroomkitTargetLanguage, tuiroomkitTargetLanguageLabel,
          tuiroomkitTopBlur);
    }
    // getResourceName renders the numeric id as package:type/name, so the message names the first
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
