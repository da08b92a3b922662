/*
 * Builds a map from source id to ActivationStyle out of the "src" array of an animation JSON.
 */
package animation;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SourceList {
     public final HashMap sources;

     public SourceList(@NotNull JSONObject json) {
          Intrinsics.checkParameterIsNotNull(json, "json");
          this.sources = new HashMap();
          JSONArray srcArray = json.getJSONArray("src");

          for (int i = 0; i < (srcArray != null ? srcArray.length() : 0); ++i) {
               if (srcArray != null) {
                    JSONObject srcObj = srcArray.getJSONObject(i);
                    if (srcObj != null) {
                         ActivationStyle activationStyle = new ActivationStyle(srcObj);
                         // Entries whose type resolves to UNKNOWN are dropped. When two kept
                         // entries share an id, HashMap.put keeps the later one.
                         if (activationStyle.type != AssetType.UNKNOWN) {
                              this.sources.put(activationStyle.id, activationStyle);
                         }
                    }
               }
          }

     }
}
