/*
 * Builds an index of FrameData objects keyed by frame id from the "frame" array of an animation
 * JSON, parsing each element with FrameData.
 */
package animation;

import android.util.SparseArray;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FrameSet {
     public final SparseArray frames;

     public FrameSet(@NotNull JSONObject json) {
          Intrinsics.checkParameterIsNotNull(json, "json");
          this.frames = new SparseArray();
          JSONArray frameArray = json.getJSONArray("frame");

          for (int i = 0; i < (frameArray != null ? frameArray.length() : 0); ++i) {
               if (frameArray != null) {
                    JSONObject jSONObject = frameArray.getJSONObject(i);
                    if (jSONObject != null) {
                         FrameData frameData = new FrameData(jSONObject);
                         // SparseArray.put replaces the existing value for a key, so when two
                         // entries share an id, the later one in the array wins.
                         this.frames.put(frameData.id, frameData);
                    }
               }
          }

     }
}
