/*
 * Animator listener for ElneZoHomeViewL whose behaviour depends on kind. Kind 0 reacts only when
 * the animation ends, returning the view to the idle flash status, refreshing its display and
 * clearing its releasing flag. Every other kind reacts only at the start, giving the view's
 * background view a rounded fill in the primary skin colour. Cancel and repeat events are ignored
 * by all kinds.
 */
package app.fenmelin;

import android.animation.Animator;
import android.view.View;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.flash_record.view.ElneZoHomeViewL;
import com.zenderex.atmosphere.skin.R;

import app.drawable.DrawableBuilder;

import app.insets.ResourceDisplayKt;

public final class ElneZoAnimListener implements Animator.AnimatorListener {
    public final int kind;
    public final ElneZoHomeViewL view;

    public ElneZoAnimListener(ElneZoHomeViewL elneZoHomeViewL, int kind) {
        this.kind = kind;
        this.view = elneZoHomeViewL;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                FlashStatus flashStatus = FlashStatus.FLASH_STATUS_IDLE;
                ElneZoHomeViewL elneZoHomeViewL = this.view;
                // Status is set before updateStatus so the refresh reflects idle; releasing is
                // cleared last.
                elneZoHomeViewL.setCurrentStatus(flashStatus);
                elneZoHomeViewL.updateStatus();
                elneZoHomeViewL.setReleasing(false);
                return;
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                break;
            default:
                ElneZoHomeViewL elneZoHomeViewL = this.view;
                View view = elneZoHomeViewL.getMUiBgView();
                DrawableBuilder drawableBuilder = new DrawableBuilder();
                // A 999 pt radius, converted to pixels for this screen, gives strongly rounded
                // corners on the background.
                drawableBuilder.cornerRadius = AdaptScreenUtils.pt2Px(999.0f);
                drawableBuilder.solidColor = ResourceDisplayKt.getColor(R.color.colorprimary, null);
                view.setBackground(drawableBuilder.build());
                break;
        }
    }
}
