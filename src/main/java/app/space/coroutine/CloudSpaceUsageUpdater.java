/*
 * Renders cloud-space usage from a SpaceRightsBean into CloudSpaceView's binding. Used bytes are
 * computed from total and remaining. If no space is left, the view switches to a full state with
 * an error title, a hidden action, an error-coloured indicator and a filled bar. Otherwise default
 * styling is used with total and used texts. Bar values are divided by one shared scale so that
 * byte counts fit the ProgressBar's int range.
 */
package app.space.coroutine;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import app.drawable.DrawableBuilder;
import app.insets.ResourceDisplayKt;
import app.insets.TimeSizeFormatKt;
import app.insets.ViewExtensions;
import app.reflect.CompatUtils;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.entity.note.SpaceRightsBean;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ViewCloudSpaceViewBinding;
import com.galtavo.transaient.ui.main.my.view.CloudSpaceView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CloudSpaceUsageUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SpaceRightsBean spaceRights;
    public final CloudSpaceView cloudSpaceView;

    public CloudSpaceUsageUpdater(SpaceRightsBean spaceRightsBean, CloudSpaceView cloudSpaceView, Continuation continuation) {
        super(2, continuation);
        this.spaceRights = spaceRightsBean;
        this.cloudSpaceView = cloudSpaceView;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new CloudSpaceUsageUpdater(spaceRights, cloudSpaceView, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((CloudSpaceUsageUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SpaceRightsBean spaceRightsBean = spaceRights;
        // A null bean counts as zero total and zero remaining, which later leads to the full
        // state.
        long total = spaceRightsBean != null ? spaceRightsBean.getTotal() : 0L;
        long remain = spaceRightsBean != null ? spaceRightsBean.getRemain() : 0L;
        // Used bytes are total minus remaining, clamped at zero; for example 10,000 total with
        // 12,000 remaining gives 0 rather than a negative size.
        long max = Math.max(total - remain, 0L);
        // Space counts as available only when something remains and, if a bean exists, it grants
        // the right; a null bean has remain 0, so it is always treated as full.
        boolean hasSpace = remain > 0L && (spaceRightsBean == null || spaceRightsBean.getHasRight());
        // ProgressBar takes ints, so byte counts past Integer.MAX_VALUE are scaled down to fit.
        long scale = Math.max(total / Integer.MAX_VALUE + 1, 1L);
        CloudSpaceView cloudSpaceView = this.cloudSpaceView;
        // The full state fills the bar completely regardless of how much is actually used, while
        // the used text still shows the real amount.
        if (!hasSpace) {
            ViewCloudSpaceViewBinding viewCloudSpaceViewBinding = cloudSpaceView.binding;
            viewCloudSpaceViewBinding.spaceTitle.setText(CompatUtils.getStringRes(R.string.cloud_space_full_e5e8ed));
            ViewExtensions.hideView(viewCloudSpaceViewBinding.spaceAction);
            Drawable drawable3 = ResourceDisplayKt.getDrawable(R.drawable.business_homepage_sb_bar4, null);
            ProgressBar progressBar = viewCloudSpaceViewBinding.spaceProgress;
            progressBar.setProgressDrawable(drawable3);
            viewCloudSpaceViewBinding.spaceTotal.setText(CompatUtils.getStringRes(R.string.backup_of_your_notes_is_paused_please_clean_up_your_bec428));
            DrawableBuilder drawableBuilder = new DrawableBuilder();
            int color = ResourceDisplayKt.getColor(R.color.colorerror, cloudSpaceView.getContext());
            drawableBuilder.solidColor = color;
            // The indicator background is a solid error-coloured shape with a 4 pt corner radius
            // converted to pixels.
            drawableBuilder.cornerRadius = (float) AdaptScreenUtils.pt2Px(4.0F);
            viewCloudSpaceViewBinding.spaceIndicator.setBackground(drawableBuilder.build());
            cloudSpaceView.binding.spaceUsed.setText(CompatUtils.getStringRes(R.string.already_used_b59b00) + " " + TimeSizeFormatKt.formatByteSizeDecimal(max));
            // Max and progress are the same scaled total, so the bar reads 100 percent.
            progressBar.setMax((int) (total / scale));
            progressBar.setProgress((int) (total / scale));
        } else {
            int defaultValue = CloudSpaceView.DEFAULT_VALUE;
            // In this branch, applyDefaultStyle handles the title, action, indicator and drawable,
            // and only the two texts and bar values are written here.
            cloudSpaceView.applyDefaultStyle();
            cloudSpaceView.binding.spaceTotal.setText(CompatUtils.getStringRes(R.string.total_capacity_0a6c1f) + " " + TimeSizeFormatKt.formatByteSize(total));
            cloudSpaceView.binding.spaceUsed.setText(CompatUtils.getStringRes(R.string.already_used_b59b00) + " " + TimeSizeFormatKt.formatByteSizeDecimal(max));
            // Max and progress share the same scale; for example a total of 5,000,000,000 bytes
            // gives scale 3 and max 1,666,666,666, and 2,500,000,000 used gives progress
            // 833,333,333, showing half.
            cloudSpaceView.binding.spaceProgress.setMax((int) (total / scale));
            cloudSpaceView.binding.spaceProgress.setProgress((int) (max / scale));
        }
        return Unit.INSTANCE;
    }
}
