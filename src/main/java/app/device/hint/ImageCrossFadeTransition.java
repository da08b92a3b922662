package app.device.hint;

import com.bumptech.glide.f_2;

/**
 * Stateless marker kept in one shared instance. Callers compare it by type.
 */
public final class ImageCrossFadeTransition extends f_2 {
    public static final ImageCrossFadeTransition INSTANCE = new ImageCrossFadeTransition();
}
