/*
 * Holds one drawable element of a frame, filled in field by field by FrameData.
 */
package animation;

import geometry.NormalizedRect;

public final class SpriteObject {
     public String srcId;
     public NormalizedRect frame;
     public NormalizedRect maskFrame;
     public int mType;
     public int z;
}
