/*
 * Holds a BlurLayout for a lifecycle owner and delays hiding it. bind stores the layout. hide
 * either reschedules hideTask two seconds ahead while the layout is visible, or runs it
 * immediately.
 */
package blur;

import android.os.Handler;

import androidx.activity.c;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.insets.ViewExtensionsKt;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.funs.blur.MainBlurManager$bind$1;

import io.alterac.blurkit.BlurLayout;

/**
 * 描述：用于绑定 BlurLayout 和管理模糊
 */
public final class BlurBinder {
    public @Nullable BlurLayout blurLayout;

    /**
     * The lifecycle receives a MainBlurManager$bind$1 that holds this binder rather than the
     * layout. The layout is assigned only afterwards.
     */
    public void bind(@NonNull LifecycleOwner l , @Nullable BlurLayout blurLayout){
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(l, "l");
        l.getLifecycle().a(new MainBlurManager$bind$1(this));
        this.blurLayout = blurLayout;
    }

    public final c hideTask = new c( this , 22);

    public void hide(){
        if (this.blurLayout != null && ViewExtensionsKt.isVisible(this.blurLayout)){
            BlurLayout layout = this.blurLayout;
            if (layout != null) layout.d();
            Handler handler = ThreadUtils.getMainHandler();
            c it = this.hideTask;
            // Any pending post of hideTask on the main handler is removed before a new one is
            // posted 2000 ms later. So repeated calls push the run back instead of queuing several
            // runs.
            handler.removeCallbacks(it);
            ThreadUtils.runOnUiThreadDelayed(it , 2000L);
        } else {
            this.hideTask.run();
        }
    }

}
