/*
 * Serves as the context-available callback and forwards it to ComponentActivity's static method h
 * with the stored activity, ignoring the supplied Context.
 */
package androidx.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class b_2 implements OnContextAvailableListener {

    public final ComponentActivity activity;

    public b_2(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        ComponentActivity.h(this.activity);
    }
}
