/*
 * Coroutine body that rebuilds the activity's preset sound-effect list from a response of
 * EarphoneEQEntityInfoVm items. invokeSuspend clears the container, drops custom entries and sets
 * the container's visibility. It then adds one styled SetItemView per preset, with a divider
 * between neighbours. Each row keeps its entry as the view tag and sends throttled clicks to
 * SoundEffectActivity.Companion.onEffectItemClick. create copies the activity and response into a
 * new instance, which invoke then runs.
 */
package app.soundeffect;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;
import com.zenderex.atmosphere.headset.bean.EarphoneEqAir1sLabelOverlay;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.drawable.DrawableBuilder;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PresetListRenderer extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SoundEffectActivity activity;
    /**
     * Items are cast to EarphoneEQEntityInfoVm one by one; any other element type fails with
     * ClassCastException during filtering.
     */
    public final List response;

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((PresetListRenderer) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public PresetListRenderer(SoundEffectActivity activity, List response, Continuation $completion) {
        super(2, $completion);
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new PresetListRenderer(this.activity, this.response, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.beauty.ResultKt.throwOnFailure(result);
        // Nothing is rendered once the activity is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        // Clearing first keeps repeated runs from stacking duplicate rows and dividers.
        activity.getBinding().llPresetEffects.removeAllViews();
        final DbLinerLayout dbLinerLayout = activity.getBinding().llPresetEffects;
        // Only the preset (non-custom) effects are listed here
        List presets = new ArrayList();
        for (Object item : this.response) {
            if (!((EarphoneEQEntityInfoVm) item).isCustomizeEq()) {
                presets.add(item);
            }
        }
        // Visibility follows the preset entries only. A response holding only custom effects
        // hides the container.
        ViewExtensionsKt.setViewVisible(dbLinerLayout, !presets.isEmpty());
        int index = 0;
        Iterator it = presets.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            int nextIndex = index + 1;
            // Guards against the index wrapping past Integer.MAX_VALUE; realistic list sizes never
            // reach this.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            final EarphoneEQEntityInfoVm eqInfo = (EarphoneEQEntityInfoVm) item;
            final ViewGroup parentView = activity.getBinding().llPresetEffects;
            final SetItemView itemView = new SetItemView(activity, null);
            itemView.adjustTextLayout(2);
            itemView.setTitleTv(eqInfo.displayTitle());
            itemView.setSubTitleTv(eqInfo.displaySubTitle());
            // The entry rides on the view tag; the click handler below receives only the view.
            itemView.setTag(eqInfo);
            itemView.setSelectOptionIv(eqInfo.isSelect());
            // The right-hand icon shows only for model value 1 when the overlay does not ask to
            // hide it; 0 means no icon.
            itemView.setTitleRightIcon((eqInfo.getModel().getValue() == 1 && !EarphoneEqAir1sLabelOverlay.INSTANCE.shouldHidePresetTitleRightIcon(eqInfo.getModel().getValue())) ? R.drawable.icon_qq : 0);
            itemView.setOptionIcon(0, null);
            // Repeat clicks are filtered with a 200 ms throttle window.
            ViewExtensionsKt.setThrottledClickListener(itemView, 200L, v -> SoundEffectActivity.Companion.onEffectItemClick(activity, v));
            DrawableBuilder tmpDrawableBuilder = new DrawableBuilder();
            // Two colors, the pressed color first and transparent second, drawn with 16pt corners
            // converted to pixels for the current screen.
            tmpDrawableBuilder.setSolidColors(ResourceDisplayKt.getColor(R.color.pressed_solid_color, null), ResourceDisplayKt.getColor(R.color.transparent, null));
            tmpDrawableBuilder.cornerRadius = (float) AdaptScreenUtils.pt2Px(16.0f);
            itemView.setBackground(tmpDrawableBuilder.build());
            itemView.setMinimumHeight(AdaptScreenUtils.pt2Px(78));
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows fill the width and fit their
            // content, at least 78pt tall.
            parentView.addView(itemView, new LinearLayout.LayoutParams(-1, -2));
            // Divider between entries, not after the last one
            if (index < presets.size() - 1) {
                ViewExtensionsKt.addDbView(activity.getBinding().llPresetEffects, divider -> {
                    DividerBackgroundInitializerKt.DividerBackgroundInitializer(divider);
                    return Unit.INSTANCE;
                });
            }
            index = nextIndex;
        }
        return Unit.INSTANCE;
    }
}
