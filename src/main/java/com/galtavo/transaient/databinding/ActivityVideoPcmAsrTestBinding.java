/*
 * Collects the controls of a media test screen as final fields: two buttons, a seek bar, a switch,
 * a texture surface for drawing frames, four text labels and a transcription view. The constructor
 * stores each view once. getRoot returns the scrolling container that holds them.
 */
package com.galtavo.transaient.databinding;

import android.view.TextureView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.main_audio.view.AudioTranscriptionTv;

/**
 * Holds the views of activity_video_pcm_asr_test that the video test screen uses;
 * app.ixbezo.VideoPcmAsrBindingInflater looks each one up and builds it.
 */
public final class ActivityVideoPcmAsrTestBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, and it stays private behind getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnPick;

  @NonNull
  public final Button btnPlayPause;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SwitchCompat switchWavDump;

  /**
   * A TextureView rather than a plain View, so frames can be rendered into its surface.
   */
  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvFile;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final AudioTranscriptionTv audioTranscriptionTv;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Four TextView arguments (tvCurrentTime, tvFile, tvStatus, tvTotalTime) are not adjacent, and
   * audioTranscriptionTv comes between tvStatus and tvTotalTime rather than last. A caller that
   * swaps two of the TextViews still compiles, and the labels then show each other's values.
   */
  public ActivityVideoPcmAsrTestBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnPick, @NonNull Button btnPlayPause, @NonNull SeekBar seekBar,
      @NonNull SwitchCompat switchWavDump, @NonNull TextureView textureView,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvFile, @NonNull TextView tvStatus,
      @NonNull AudioTranscriptionTv audioTranscriptionTv, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.btnPick = btnPick;
    this.btnPlayPause = btnPlayPause;
    this.seekBar = seekBar;
    this.switchWavDump = switchWavDump;
    this.textureView = textureView;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFile = tvFile;
    this.tvStatus = tvStatus;
    this.audioTranscriptionTv = audioTranscriptionTv;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
