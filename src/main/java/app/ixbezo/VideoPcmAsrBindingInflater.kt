/*
 * Builds the view binding for the video PCM ASR test screen by inflating its layout without a
 * parent and resolving eighteen child views by id. Every lookup is mandatory. The first missing id
 * stops the build with a NullPointerException that carries the resource name, so the later lookups
 * never run. Ten of these views plus the root reach the binding constructor; the others are
 * fetched only to prove they exist.
 */
package app.ixbezo

import android.view.LayoutInflater
import android.view.TextureView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityVideoPcmAsrTestBinding
import com.galtavo.transaient.ui.main_audio.view.AudioTranscriptionTv

/**
 * The object is a plain function from LayoutInflater to the binding, so it keeps no state and each
 * call inflates a new view tree.
 */
public object VideoPcmAsrBindingInflater : Function1<LayoutInflater, ActivityVideoPcmAsrTestBinding> {
  public override fun invoke(p1: LayoutInflater): ActivityVideoPcmAsrTestBinding {
    // With a null parent, the root's own layout_ attributes are not applied, so whoever receives
    // the binding root must attach it to a container.
    val root = p1.inflate(R.layout.activity_video_pcm_asr_test, null, false)
    // Some local id names drop the resource prefix (this one lacks btn_). The error message always
    // reports the real resource name from getResourceName, not the local name.
    val i_video_pcm_asr_pick = R.id.btn_video_pcm_asr_pick
    // findChildViewById searches the children of root, so each id must sit on a view below the
    // root, not on the root view itself.
    val btnPick = ViewBindings.findChildViewById<Button>(root, i_video_pcm_asr_pick)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_video_pcm_asr_pick)}")
    val i_video_pcm_asr_play_pause = R.id.btn_video_pcm_asr_play_pause
    val btnPlayPause = ViewBindings.findChildViewById<Button>(root, i_video_pcm_asr_play_pause)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_video_pcm_asr_play_pause)}")
    // The player frame and the three LinearLayouts below are kept in locals but are not passed to
    // the binding, so their lookups act only as existence checks.
    val i_fl_video_pcm_asr_player = R.id.fl_video_pcm_asr_player
    val flVideoPcmAsrPlayer = ViewBindings.findChildViewById<FrameLayout>(root, i_fl_video_pcm_asr_player)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_fl_video_pcm_asr_player)}")
    val i_ll_video_pcm_asr_content = R.id.ll_video_pcm_asr_content
    val llVideoPcmAsrContent = ViewBindings.findChildViewById<LinearLayout>(root, i_ll_video_pcm_asr_content)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_ll_video_pcm_asr_content)}")
    val i_ll_video_pcm_asr_controls = R.id.ll_video_pcm_asr_controls
    val llVideoPcmAsrControls = ViewBindings.findChildViewById<LinearLayout>(root, i_ll_video_pcm_asr_controls)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_ll_video_pcm_asr_controls)}")
    val i_ll_video_pcm_asr_wav_dump = R.id.ll_video_pcm_asr_wav_dump
    val llVideoPcmAsrWavDump = ViewBindings.findChildViewById<LinearLayout>(root, i_ll_video_pcm_asr_wav_dump)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_ll_video_pcm_asr_wav_dump)}")
    // The seek bar, switch and texture view are the only views passed on that are neither Buttons
    // nor text views, and they fill the binding's third to fifth arguments.
    val i_video_pcm_asr_progress = R.id.seek_video_pcm_asr_progress
    val seekVideoPcmAsrProgress = ViewBindings.findChildViewById<SeekBar>(root, i_video_pcm_asr_progress)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_video_pcm_asr_progress)}")
    val i_video_pcm_asr_wav_dump = R.id.switch_video_pcm_asr_wav_dump
    val switchVideoPcmAsrWavDump = ViewBindings.findChildViewById<SwitchCompat>(root, i_video_pcm_asr_wav_dump)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_video_pcm_asr_wav_dump)}")
    val i_texture_video_pcm_asr_player = R.id.texture_video_pcm_asr_player
    val textureVideoPcmAsrPlayer = ViewBindings.findChildViewById<TextureView>(root, i_texture_video_pcm_asr_player)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_texture_video_pcm_asr_player)}")
    val i_tv_video_pcm_asr_current_time = R.id.tv_video_pcm_asr_current_time
    val tvVideoPcmAsrCurrentTime = ViewBindings.findChildViewById<TextView>(root, i_tv_video_pcm_asr_current_time)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_current_time)}")
    val i_tv_video_pcm_asr_file = R.id.tv_video_pcm_asr_file
    val tvVideoPcmAsrFile = ViewBindings.findChildViewById<TextView>(root, i_tv_video_pcm_asr_file)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_file)}")
    val i_tv_video_pcm_asr_hint = R.id.tv_video_pcm_asr_hint
    val tvVideoPcmAsrHint = ViewBindings.findChildViewById<TextView>(root, i_tv_video_pcm_asr_hint)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_hint)}")
    val i_tv_video_pcm_asr_status = R.id.tv_video_pcm_asr_status
    val tvVideoPcmAsrStatus = ViewBindings.findChildViewById<TextView>(root, i_tv_video_pcm_asr_status)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_status)}")
    val i_tv_video_pcm_asr_subtitle = R.id.tv_video_pcm_asr_subtitle
    // The subtitle view is requested as AudioTranscriptionTv rather than TextView.
    val tvVideoPcmAsrSubtitle = ViewBindings.findChildViewById<AudioTranscriptionTv>(root, i_tv_video_pcm_asr_subtitle)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_subtitle)}")
    val i_tv_video_pcm_asr_subtitle_label = R.id.tv_video_pcm_asr_subtitle_label
    // The subtitle label, title, hint and wav dump label lookups are existence checks only; none
    // of these views is among the binding arguments.
    val tvVideoPcmAsrSubtitleLabel = ViewBindings.findChildViewById<TextView>(root, i_tv_video_pcm_asr_subtitle_label)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_subtitle_label)}")
    val i_tv_video_pcm_asr_title = R.id.tv_video_pcm_asr_title
    val tvVideoPcmAsrTitle = ViewBindings.findChildViewById<TextView>(root, i_tv_video_pcm_asr_title)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_title)}")
    val i_tv_video_pcm_asr_total_time = R.id.tv_video_pcm_asr_total_time
    val tvVideoPcmAsrTotalTime = ViewBindings.findChildViewById<TextView>(root, i_tv_video_pcm_asr_total_time)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_total_time)}")
    val i_tv_video_pcm_asr_wav_dump_label = R.id.tv_video_pcm_asr_wav_dump_label
    val tvVideoPcmAsrWavDumpLabel = ViewBindings.findChildViewById<TextView>(root, i_tv_video_pcm_asr_wav_dump_label)
        ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_video_pcm_asr_wav_dump_label)}")
    // Arguments are positional and follow the ids in alphabetical order. Several share a type (two
    // Buttons, four TextViews), so a swap compiles but binds the wrong view. For example,
    // exchanging tvVideoPcmAsrFile and tvVideoPcmAsrStatus would make the binding's status field
    // point at the file view. The root cast throws ClassCastException if the layout root is not a
    // NestedScrollView.
    return ActivityVideoPcmAsrTestBinding(
      root as NestedScrollView,
      btnPick,
      btnPlayPause,
      seekVideoPcmAsrProgress,
      switchVideoPcmAsrWavDump,
      textureVideoPcmAsrPlayer,
      tvVideoPcmAsrCurrentTime,
      tvVideoPcmAsrFile,
      tvVideoPcmAsrStatus,
      tvVideoPcmAsrSubtitle,
      tvVideoPcmAsrTotalTime
    )
  }
}
