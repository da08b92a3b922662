package app.device.hint;

import com.bumptech.glide.f_2;

/**
 * Shared marker instance. Click handling tests for this type to allow a refresh.
 */
public final class ImageFadeTransition extends f_2 {
    public static final ImageFadeTransition INSTANCE = new ImageFadeTransition();
}
