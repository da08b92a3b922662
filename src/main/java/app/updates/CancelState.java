/*
 * Stateless singleton state with no data; instances compare by identity through INSTANCE.
 */
package app.updates;

import com.bumptech.glide.d_2;

public final class CancelState extends d_2 {
    public static final CancelState INSTANCE = new CancelState();
}
