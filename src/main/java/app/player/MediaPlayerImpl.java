/*
 * Adapts android.media.MediaPlayer to PlayerBackend. Most calls check for a player, wrap the
 * platform call in try/catch and return a neutral value on failure, and many interface methods are
 * empty or return constants. Track selection works through two index lists: the count methods
 * rebuild them from getTrackInfo, and the selection methods map between list positions and
 * platform track indices. For that reason a count call must come before selecting. start, pause
 * and seek act only while state is 0, and release frees the player and the asset descriptor.
 */
package app.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.TrackInfo;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public final class MediaPlayerImpl implements PlayerBackend {
   public Context context;
   /**
    * Null after release(); every method that uses it either checks for null first or catches the
    * resulting exception.
    */
   public MediaPlayer mediaPlayer;
   /**
    * Closed in release() right after the player is released.
    */
   public AssetFileDescriptor assetFd;
   public PlayerEventCallback eventCallback;
   public String url;
   /**
    * Last value applied by pause(); start() does not reset it.
    */
   public boolean paused;
   /**
    * start, pause and seek do nothing unless this is 0; no method of this class assigns it.
    */
   public int state;
   /**
    * Positions in getTrackInfo() of tracks of type 2 (audio), in array order, so list entry i is
    * audio track i.
    */
   public ArrayList audioTrackIndices;
   /**
    * Positions in getTrackInfo() of tracks of type 4 (subtitle) or 3 (timed text), in array order.
    */
   public ArrayList subtitleTrackIndices;
   /**
    * Raised under this object's lock for each seek request; a seek thread applies its target only
    * if no newer request has arrived.
    */
   private int seekGeneration;

   /**
    * Empty, like reset, writeAudio and setVideoSize; calling them does not touch the player.
    */
   @Override
   public final void prepareAsync() {
   }

   @Override
   public final void reset() {
   }

   @Override
   public final void writeAudio(byte[] audioData, int size) {
   }

   @Override
   public final void setVideoSize(int width, int height) {
   }

   /**
    * Rebuilds audioTrackIndices and returns its size. Example: track types [1, 2, 3, 2] give
    * indices [1, 3] and a count of 2. Returns 0 when there is no player, no track info, or an
    * error.
    */
   @Override
   public final int getAudioTrackCount() {
      try {
         if (this.mediaPlayer != null && this.mediaPlayer.getTrackInfo() != null) {
            if (this.audioTrackIndices == null) {
               this.audioTrackIndices = new ArrayList();
            }
            // Clearing on each call keeps repeated counts from piling up duplicate indices.
            this.audioTrackIndices.clear();
            TrackInfo[] tracks = this.mediaPlayer.getTrackInfo();

            for(int i = 0; i < tracks.length; ++i) {
               TrackInfo track = tracks[i];
               if (track != null && 2 == track.getTrackType()) {
                  this.audioTrackIndices.add(i);
               }
            }

            return this.audioTrackIndices.size();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return 0;
   }

   /**
    * Uses the same filter and order as getAudioTrackCount, so entry i names audio track i. With no
    * player the exception is caught and null is returned, not an empty array.
    */
   @Override
   public final String[] getAudioTrackLanguage() {
      String[] languages = null;

      try {
         List languageList = new ArrayList();
         TrackInfo[] trackInfos = this.mediaPlayer.getTrackInfo();

         for(int i = 0; i < trackInfos.length; ++i) {
            TrackInfo trackInfo = trackInfos[i];
            if (trackInfo != null && 2 == trackInfo.getTrackType()) {
               languageList.add(trackInfo.getLanguage());
            }
         }

         languages = new String[languageList.size()];
         languages = (String[]) languageList.toArray(languages);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return languages;
   }

   /**
    * This backend reports no stream statistics: bit rate, fps, channels and sample rate return 0,
    * codec names and profiles return null, and the sample and pixel formats return -1.
    */
   @Override
   public final long getBitRate() {
      return 0L;
   }

   @Override
   public final long getCurrentPosition() {
      // Platform position in milliseconds, widened to long; 0 when there is no player or the call
      // throws.
      if (this.mediaPlayer != null) {
         try {
            int currentPosition = this.mediaPlayer.getCurrentPosition();
            return (long)currentPosition;
         } catch (Exception e) {
            e.printStackTrace();
            return 0L;
         }
      } else {
         return 0L;
      }
   }

   @Override
   public final long getDuration() {
      if (this.mediaPlayer != null) {
         try {
            int duration = this.mediaPlayer.getDuration();
            return (long)duration;
         } catch (Exception e) {
            e.printStackTrace();
            return 0L;
         }
      } else {
         return 0L;
      }
   }

   @Override
   public final int getFps() {
      return 0;
   }

   @Override
   public final int getSampleFormat() {
      return -1;
   }

   @Override
   public final int getVideoHeight() {
      if (this.mediaPlayer != null) {
         try {
            int videoHeight = this.mediaPlayer.getVideoHeight();
            return videoHeight;
         } catch (Exception e) {
            e.printStackTrace();
            return 0;
         }
      } else {
         return 0;
      }
   }

   @Override
   public final int getVideoWidth() {
      if (this.mediaPlayer != null) {
         try {
            int videoWidth = this.mediaPlayer.getVideoWidth();
            return videoWidth;
         } catch (Exception e) {
            e.printStackTrace();
            return 0;
         }
      } else {
         return 0;
      }
   }

   @Override
   public final int getPixelFormat() {
      return -1;
   }

   @Override
   public final int getAudioChannels() {
      return 0;
   }

   @Override
   public final int getAudioSampleRate() {
      return 0;
   }

   @Override
   public final String getAudioCodecName() {
      return null;
   }

   @Override
   public final String getVideoCodecName() {
      return null;
   }

   @Override
   public final String getAudioCodecProfile() {
      return null;
   }

   @Override
   public final String getVideoCodecProfile() {
      return null;
   }

   @Override
   public final long getVideoDelay() {
      return 0L;
   }

   /**
    * Reads the speed only while playing; when paused, stopped or on error it reports 1.0, whatever
    * speed was set before.
    */
   @Override
   public final float getRate() {
      try {
         if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            return this.mediaPlayer.getPlaybackParams().getSpeed();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return 1.0F;
   }

   /**
    * Always 100, whatever setVolume last applied.
    */
   @Override
   public final int getVolume() {
      return 100;
   }

   @Override
   public final void setOption(String option, String value) {
   }

   /**
    * Drops the callback before freeing resources. A failure in release or close is logged and
    * swallowed.
    */
   @Override
   public final void release() {
      this.eventCallback = null;

      if (this.mediaPlayer != null) {
         try {
            Log.i("mediaplayerimpl", "releaseInternal");
            this.mediaPlayer.release();
            if (this.assetFd != null) {
               this.assetFd.close();
            }
         } catch (Throwable e) {
            e.printStackTrace();
            Log.e("mediaplayerimpl", e.getMessage());
         }

         // Nulled even when release or close threw, so later calls fall back to their no-player
         // defaults.
         this.mediaPlayer = null;
      }

   }

   /**
    * Each request runs seekTo on a new thread, and the generation taken under the lock lets a
    * stale thread skip its target. Example: seek(1000) and then seek(5000) take generations 1 and
    * 2; if thread 1 gets the lock after the second call, it sees 2 and returns. Ignored with no
    * player or when state is not 0.
    */
   @Override
   public final void seek(long seek) {
      if (this.mediaPlayer != null && this.state == 0) {
         final int generation;
         synchronized (this) {
            generation = ++this.seekGeneration;
         }
         Thread thread = new Thread(() -> {
            synchronized (this) {
               // Only the most recently requested target is applied.
               if (generation != this.seekGeneration) {
                  return;
               }
               try {
                  mediaPlayer.seekTo((int) seek);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         });
         thread.start();
      }
   }

   @Override
   public final void setFontPath(String pathFont) {
   }

   @Override
   public final void setPlayerEventCallback(PlayerEventCallback callback) {
      this.eventCallback = callback;
   }

   /**
    * Applies only while playing and returns false otherwise or on error. The speed is set on the
    * current params, so their other settings carry over.
    */
   @Override
   public final boolean setRate(float rate) {
      try {
         if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.setPlaybackParams(this.mediaPlayer.getPlaybackParams().setSpeed(rate));
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   @Override
   public final void setSoundChannel(SoundChannel soundChannel) {
      if (this.mediaPlayer != null) {
         // by ordinal: 1 plays the left side only, 2 the right side only, 0, 3 and 4 both sides
         switch (soundChannel.ordinal()) {
            case 0:
            case 3:
            case 4:
               this.mediaPlayer.setVolume(1.0F, 1.0F);
               break;
            case 1:
               this.mediaPlayer.setVolume(1.0F, 0.0F);
               break;
            case 2:
               this.mediaPlayer.setVolume(0.0F, 1.0F);
         }
      }

   }

   @Override
   public final void setSubtitleCallback(SubtitleCallback callback) {
   }

   @Override
   public final void setSubtitleDelay(long delay) {
   }

   @Override
   public final long getSubtitleDelay() {
      return 0L;
   }

   /**
    * index is a position in subtitleTrackIndices, so getSubtitleTrackCount must run first.
    * Example: with indices [2, 5], index 1 selects platform track 5. A negative index deselects
    * the currently selected subtitle instead. If none is selected, get(-1) throws and the catch
    * swallows it.
    */
   @Override
   public final void setSubtitleTrackIndex(int index) {
      try {
         if (this.mediaPlayer != null && this.subtitleTrackIndices != null && this.subtitleTrackIndices.size() > index) {
            if (index >= 0) {
               this.mediaPlayer.selectTrack((int)this.subtitleTrackIndices.get(index));
            } else {
               this.mediaPlayer.deselectTrack((int)this.subtitleTrackIndices.get(this.getSelectedSubtitleTrack()));
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Asks for the selected type-4 track, then the type-3 track if none, and maps that platform
    * index back to its list position. Example: indices [2, 5] with track 5 selected return 1.
    * Returns -1 when nothing matches or on error.
    */
   @Override
   public final int getSelectedSubtitleTrack() {
      try {
         if (this.mediaPlayer != null && this.subtitleTrackIndices != null && this.subtitleTrackIndices.size() > 0) {
            int selectedTrack = this.mediaPlayer.getSelectedTrack(4);
            if (selectedTrack < 0) {
               selectedTrack = this.mediaPlayer.getSelectedTrack(3);
            }

            for(int j = 0; j < this.subtitleTrackIndices.size(); ++j) {
               if (selectedTrack == (Integer)this.subtitleTrackIndices.get(j)) {
                  return j;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return -1;
   }

   /**
    * Same mapping for type 2, but it defaults to 0, so no match reads as the first audio track.
    */
   @Override
   public final int getSelectedAudioTrack() {
      try {
         if (this.mediaPlayer != null && this.audioTrackIndices != null && this.audioTrackIndices.size() > 0) {
            int selectedTrack = this.mediaPlayer.getSelectedTrack(2);

            for(int i = 0; i < this.audioTrackIndices.size(); ++i) {
               if (selectedTrack == (Integer)this.audioTrackIndices.get(i)) {
                  return i;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return 0;
   }

   @Override
   public final void setSurface(Surface surface) {
      if (this.mediaPlayer != null) {
         try {
            this.mediaPlayer.setSurface(surface);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public final void setVideoDelay(long delay) {
   }

   /**
    * Maps 0–100 linearly to a 0.0–1.0 gain, with 50 giving 0.5, and applies it to both sides. This
    * undoes any one-sided setSoundChannel choice, and values outside 0–100 are scaled without
    * clamping.
    */
   @Override
   public final void setVolume(int volume) {
      if (this.mediaPlayer != null) {
         float level = 1.0F * (float)volume / (float)100;
         this.mediaPlayer.setVolume(level, level);
      }
   }

   /**
    * Rebuilds subtitleTrackIndices, which setSubtitleTrackIndex and getSelectedSubtitleTrack read.
    */
   @Override
   public final int getSubtitleTrackCount() {
      try {
         if (this.mediaPlayer != null && this.mediaPlayer.getTrackInfo() != null) {
            if (this.subtitleTrackIndices == null) {
               this.subtitleTrackIndices = new ArrayList();
            }
            this.subtitleTrackIndices.clear();
            TrackInfo[] tracks = this.mediaPlayer.getTrackInfo();

            for(int i = 0; i < tracks.length; ++i) {
               TrackInfo track = tracks[i];
               if (track != null && (4 == track.getTrackType() || 3 == track.getTrackType())) {
                  this.subtitleTrackIndices.add(i);
               }
            }

            return this.subtitleTrackIndices.size();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return 0;
   }

   /**
    * Same filter and order as getSubtitleTrackCount, so entry i names subtitle track i; null on
    * error.
    */
   @Override
   public final String[] getSubtitleTrackLanguage() {
      String[] languages = null;

      try {
         List languageList = new ArrayList();
         TrackInfo[] trackInfos = this.mediaPlayer.getTrackInfo();

         for(int i = 0; i < trackInfos.length; ++i) {
            TrackInfo trackInfo = trackInfos[i];
            if (trackInfo != null && (4 == trackInfo.getTrackType() || 3 == trackInfo.getTrackType())) {
               languageList.add(trackInfo.getLanguage());
            }
         }

         languages = new String[languageList.size()];
         languages = (String[]) languageList.toArray(languages);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return languages;
   }

   @Override
   public final String getSubtitleCodecName() {
      return null;
   }

   @Override
   public final String getSubtitleCodecProfile() {
      return null;
   }

   /**
    * Only records the url; nothing opens until openAtPosition or openWithOptions.
    */
   @Override
   public final void setDataSource(String url) {
      this.url = url;
   }

   /**
    * The arguments are reordered for openWithOptions, with empty options.
    */
   @Override
   public final void openAtPosition(long position, String url) {
      this.openWithOptions(url, position, "");
   }

   @Override
   public final void openWithOptions(String url, long pos, String options) {
      // options is not used; the url is stored before AssetOpenTask runs with the url and start
      // position.
      this.url = url;
      (new AssetOpenTask(this, url, pos)).run();
   }

   /**
    * Reflects pause() calls only, so it can differ from isPlaying, for example after start().
    */
   @Override
   public final boolean isPause() {
      return this.paused;
   }

   @Override
   public final boolean isPlaying() {
      return this.mediaPlayer != null ? this.mediaPlayer.isPlaying() : false;
   }

   /**
    * paused changes only when the platform call did not throw, so it follows the last successful
    * request.
    */
   @Override
   public final void pause(boolean pause) {
      if (this.mediaPlayer != null) {
         try {
            if (this.state != 0) {
               return;
            }

            if (pause) {
               this.mediaPlayer.pause();
            } else {
               this.mediaPlayer.start();
            }

            this.paused = pause;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Same guards as pause(), but paused is left untouched.
    */
   @Override
   public final void start() {
      if (this.mediaPlayer != null) {
         try {
            if (this.state != 0) {
               return;
            }

            this.mediaPlayer.start();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * The last url given to setDataSource or an open call.
    */
   @Override
   public final String getUrl() {
      return this.url;
   }
}
