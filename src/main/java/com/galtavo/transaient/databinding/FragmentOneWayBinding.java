/*
 * Binds the views of the fragment_one_way layout to typed fields so callers can reach them without
 * their own id lookups. Both inflate methods build the view tree and pass its root to bind. bind
 * finds fourteen descendants by id in a fixed order and stops at the first one that is missing.
 * The private constructor only stores what bind found, so a returned binding has every field set.
 */
package com.galtavo.transaient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneBottomChatRecyclerView;
import com.galtavo.transaient.ui.main_languageTranslation.view.VoiceSoundRecordingView;
import com.galtavo.transaient.ui.view.DbConstraintLayout;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.view.TransaientToolbar;

public final class FragmentOneWayBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to this type, so a layout whose root is
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final DbConstraintLayout rootView;

  @NonNull
  public final DbLinerLayout bottomLinerLayout;

  @NonNull
  public final OneBottomChatRecyclerView bottomRecyclerView;

  @NonNull
  public final DbImageView fragmentTranslationSwitchIv;

  @NonNull
  public final FrameLayout layoutLanguageBottomContentV;

  @NonNull
  public final VoiceSoundRecordingView layoutLanguageBottomFrameBottomV;

  @NonNull
  public final VoiceSoundRecordingView layoutLanguageBottomFrameTopV;

  @NonNull
  public final DbImageView layoutLanguageBottomMore;

  @NonNull
  public final DbImageView layoutLanguageBottomSoundSize;

  @NonNull
  public final FrameLayout layoutLanguageTopContentV;

  @NonNull
  public final DbLinerLayout recordControlView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView switchDirectionIv;

  @NonNull
  public final TransaientToolbar toolbar;

  @NonNull
  public final OneBottomChatRecyclerView topRecyclerView;

  private FragmentOneWayBinding(@NonNull DbConstraintLayout rootView,
      @NonNull DbLinerLayout bottomLinerLayout, @NonNull OneBottomChatRecyclerView bottomRecyclerView,
      @NonNull DbImageView fragmentTranslationSwitchIv,
      @NonNull FrameLayout layoutLanguageBottomContentV,
      @NonNull VoiceSoundRecordingView layoutLanguageBottomFrameBottomV,
      @NonNull VoiceSoundRecordingView layoutLanguageBottomFrameTopV,
      @NonNull DbImageView layoutLanguageBottomMore, @NonNull DbImageView layoutLanguageBottomSoundSize,
      @NonNull FrameLayout layoutLanguageTopContentV, @NonNull DbLinerLayout recordControlView,
      @NonNull FrameLayout contentFrame, @NonNull ImageView switchDirectionIv,
      @NonNull TransaientToolbar toolbar, @NonNull OneBottomChatRecyclerView topRecyclerView) {
    // Plain assignments with no checks; the references are valid because bind has already rejected
    // any missing view.
    this.rootView = rootView;
    this.bottomLinerLayout = bottomLinerLayout;
    this.bottomRecyclerView = bottomRecyclerView;
    this.fragmentTranslationSwitchIv = fragmentTranslationSwitchIv;
    this.layoutLanguageBottomContentV = layoutLanguageBottomContentV;
    this.layoutLanguageBottomFrameBottomV = layoutLanguageBottomFrameBottomV;
    this.layoutLanguageBottomFrameTopV = layoutLanguageBottomFrameTopV;
    this.layoutLanguageBottomMore = layoutLanguageBottomMore;
    this.layoutLanguageBottomSoundSize = layoutLanguageBottomSoundSize;
    this.layoutLanguageTopContentV = layoutLanguageTopContentV;
    this.recordControlView = recordControlView;
    this.contentFrame = contentFrame;
    this.switchDirectionIv = switchDirectionIv;
    this.toolbar = toolbar;
    this.topRecyclerView = topRecyclerView;
  }

  @Override
  @NonNull
  public DbConstraintLayout getRoot() {
    // Returns the root as its concrete class, which is narrower than the View type the ViewBinding
    // interface declares.
    return rootView;
  }

  @NonNull
  public static FragmentOneWayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's XML layout parameters have nothing to be
    // resolved against until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent.
    // The parent is still passed so the root gets layout parameters that fit it.
    View root = inflater.inflate(R.layout.fragment_one_way, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneWayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Labeled block: each failed lookup breaks out to the error code below it, and a full success
    // returns from inside, so the code after the block runs only for a missing view.
    missingId: {
      // Lookups run in this order, so when several views are missing the error names the earliest
      // one here.
      id = R.id.b;
      // findChildViewById searches the root's descendants, not the root itself. The generic result
      // is cast to the declared type on assignment, so a view of another class with this id throws
      // ClassCastException.
      DbLinerLayout bottomLinerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinerLayout == null) {
        break missingId;
      }

      id = R.id.bottom_recyclerView;
      OneBottomChatRecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_translation_switch_iv;
      DbImageView fragmentTranslationSwitchIv = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTranslationSwitchIv == null) {
        break missingId;
      }

      id = R.id.layout_language_bottom_content_v;
      FrameLayout layoutLanguageBottomContentV = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageBottomContentV == null) {
        break missingId;
      }

      id = R.id.layout_language_bottom_frame_bottom_v;
      VoiceSoundRecordingView layoutLanguageBottomFrameBottomV = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageBottomFrameBottomV == null) {
        break missingId;
      }

      id = R.id.layout_language_bottom_frame_top_v;
      VoiceSoundRecordingView layoutLanguageBottomFrameTopV = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageBottomFrameTopV == null) {
        break missingId;
      }

      id = R.id.layout_language_bottom_more;
      DbImageView layoutLanguageBottomMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageBottomMore == null) {
        break missingId;
      }

      id = R.id.layout_language_bottom_sound_size;
      DbImageView layoutLanguageBottomSoundSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageBottomSoundSize == null) {
        break missingId;
      }

      id = R.id.layout_language_top_content_v;
      FrameLayout layoutLanguageTopContentV = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageTopContentV == null) {
        break missingId;
      }

      id = R.id.recordControlView;
      DbLinerLayout recordControlView = ViewBindings.findChildViewById(rootView, id);
      if (recordControlView == null) {
        break missingId;
      }

      id = R.id.s;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.switch_direction_iv;
      ImageView switchDirectionIv = ViewBindings.findChildViewById(rootView, id);
      if (switchDirectionIv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TransaientToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_recyclerView;
      OneBottomChatRecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      // The cast is the point where a root of the wrong class fails.
      return new FragmentOneWayBinding((DbConstraintLayout) rootView, bottomLinerLayout,
          bottomRecyclerView, fragmentTranslationSwitchIv, layoutLanguageBottomContentV,
          layoutLanguageBottomFrameBottomV, layoutLanguageBottomFrameTopV,
          layoutLanguageBottomMore, layoutLanguageBottomSoundSize, layoutLanguageTopContentV,
          recordControlView, contentFrame, switchDirectionIv, toolbar, topRecyclerView);
    }
    // id still holds the lookup that broke out. For example, a missing toolbar gives a message
    // ending in ":id/toolbar", since resource names take the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported by throwing instead of returning null, which keeps the @NonNull
    // contract on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
