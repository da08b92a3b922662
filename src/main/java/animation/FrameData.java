/*
 * Parses one animation frame from JSON: the frame id comes from "i", and each element of the "obj"
 * array becomes a SpriteObject carrying a source id, a z value, a frame rectangle, a mask
 * rectangle and an "mt" number. Sprites are collected in array order. When there is more than one,
 * the list is then handed to r_2.p0 together with g_2(4).
 */
package animation;

import androidx.coordinatorlayout.widget.g_2;

import eg.r_2;

import java.util.ArrayList;

import geometry.NormalizedRect;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FrameData {
     public final ArrayList objects = new ArrayList();
     public final int id;

     public FrameData(@NotNull JSONObject json) {
          Intrinsics.checkParameterIsNotNull(json, "json");
          this.id = json.getInt("i");
          JSONArray objArray = json.getJSONArray("obj");

          for (int i = 0; i < (objArray != null ? objArray.length() : 0); ++i) {
               if (objArray != null) {
                    JSONObject o = objArray.getJSONObject(i);
                    if (o != null) {
                         SpriteObject sprite = new SpriteObject();
                         // The field starts as an empty string, and org.json's getString throws
                         // when "srcId" is missing, so a constructed sprite never holds a null id.
                         sprite.srcId = "";
                         String srcId = o.getString("srcId");
                         Intrinsics.checkExpressionValueIsNotNull(srcId, "json.getString(\"srcId\")");
                         sprite.srcId = srcId;
                         sprite.z = o.getInt("z");
                         JSONArray rect = o.getJSONArray("frame");
                         // The "frame" array must hold at least four ints, read from positions 0
                         // to 3; a shorter array makes getInt throw and aborts the whole frame.
                         sprite.frame = new NormalizedRect(rect.getInt(0), rect.getInt(1), rect.getInt(2), rect.getInt(3));
                         rect = o.getJSONArray("mFrame");
                         sprite.maskFrame = new NormalizedRect(rect.getInt(0), rect.getInt(1), rect.getInt(2), rect.getInt(3));
                         sprite.mType = o.getInt("mt");
                         this.objects.add(sprite);
                    }
               }
          }

          ArrayList list = this.objects;
          // An empty or single-sprite list is left in parse order.
          if (list.size() > 1) {
               r_2.p0(list, new g_2(4));
          }

     }
}
