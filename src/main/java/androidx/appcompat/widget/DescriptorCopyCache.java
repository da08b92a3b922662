package androidx.appcompat.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * The copy cache of com.bumptech.glide.c.e and c.f: copies keyed by the identity hash of their
 * source node, so that a node reached twice is copied once.
 */
public final class DescriptorCopyCache {
    public final Map copies = new HashMap();
}
