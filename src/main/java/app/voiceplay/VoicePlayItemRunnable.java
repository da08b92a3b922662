/*
 * Performs one of two updates on a VoicePlayItemView, chosen by action. Action 0 restores the icon
 * image, using customIcon when it is set and the default speaker drawable otherwise. Any other
 * value stops the rotate animation, resets the icon's angle and drops the animator.
 */
package app.voiceplay;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.main_languageTranslation.view.VoicePlayItemView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 对应View的操作的Runnable，通过参数确定相应要执行的操作
 */
public final class VoicePlayItemRunnable implements Runnable {

    /**
     * 需要操作的对象
     */
    public final VoicePlayItemView view;

    /**
     * 执行的操作的编号
     */
    public final int action;

    public VoicePlayItemRunnable(VoicePlayItemView view,int action){
        this.action=action;
        this.view=view;
    }

    @Override
        public void run() {
        switch (action){
            case 0: {
                Intrinsics.checkNotNullParameter(view, "");
                ImageView icon = view.icon;
                Drawable customIcon = view.customIcon;
                // customIcon is read when the runnable runs, so a custom drawable set after it was
                // created still takes precedence over the default.
                if (customIcon != null) {
                    icon.setImageDrawable(customIcon);
                    return;
                } else {
                    icon.setImageResource(R.drawable.icon_speaker_wave_normal);
                    return;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(view, "");
                Animator animator= view.rotateAnimator;
                if (animator != null) {
                    // cancel runs before removeAllListeners, so the listeners still receive the
                    // cancel and end callbacks.
                    animator.cancel();
                    animator.removeAllListeners();
                    // Resets the angle so the icon does not stay tilted where the animation
                    // stopped.
                    view.icon.setRotation(0.0f);
                }
                // rotateAnimator is set to null even when it was already null, so afterwards the
                // field never refers to a stopped animator.
                view.rotateAnimator = null;
                return;
            }
        }
    }
}
