/*
 * Renders a list row for a note and routes its taps and long presses. initHolder attaches the
 * listeners once per holder. Each listener looks up the row's current item only when it fires.
 * onBindViewHolder sets the texts, colours, backgrounds, tilt, emoji and image strip, with a
 * different look for a local note than for a saved one. handleNoteClick either saves a local note
 * in the background or writes the emoji into the note and opens its detail page.
 */
package app.rentevio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.error.RequestHelper;
import app.elnezo.home.ColorFlashStyle;
import app.elnezo.home.CustomFlashStyle;
import app.elnezo.home.ElneZoItemViewModel;
import app.image.ImageUtilsKt;
import app.insets.ResourceDisplayKt;
import app.insets.TimeSizeFormatKt;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

import kotlin.collections.CollectionsKt;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.entity.ann.NoteState;
import com.galtavo.entity.general.EmojiTag;
import com.galtavo.entity.note.ElneZoImageBean;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.LayoutElneZoItemBinding;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoImageDecorationView;
import com.galtavo.transaient.ui.flash_record.view.GradientTextView;
import com.galtavo.transaient.ui.view.DbImageView;

import java.util.List;

import kotlin.jvm.functions.Function2;

import app.drawable.DrawableBuilder;

/**
 * Binds one ElneZoItemViewModel per row. Listeners are set once per holder in initHolder.
 * Everything row-specific is reset in onBindViewHolder, because holders are reused across items.
 */
public final class ElneZoAdapter2 extends BaseDataBindItemBinder {
    /**
     * Callback receiving the row's ElneZoItemViewModel and the pressed view, invoked by
     * HolderLongClickListener.
     */
    public final Function2 onItemLongClick;

    public ElneZoAdapter2(Function2 b) {
        // The inflater passed to the base binder creates the LayoutElneZoItemBinding that every
        // cast of holder.binding below depends on.
        super(ElneZoItemInflater.inflater);
        this.onItemLongClick = b;
    }

    /**
     * Resolves the item from the holder's position at click time. A position with no
     * ElneZoItemViewModel behind it does nothing.
     */
    public static final void handleNoteClick(ElneZoAdapter2 adapter, BaseDataBindViewHolder holder, View v) {
        // Position is read when the click arrives, not when the holder was bound, so a row that
        // has moved since binding still resolves to the item it now shows.
        int adapterPosition = adapter.getPosition(holder);
        List<Object> items = adapter.getAdapter().getItems();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
        // getOrNull returns null for an index outside the list, for example -1, so a stale
        // position ends in the null check instead of throwing.
        Object item = CollectionsKt.getOrNull(items, adapterPosition);
        ElneZoItemViewModel elneZoItemViewModel = item instanceof ElneZoItemViewModel ? (ElneZoItemViewModel) item : null;
        if (elneZoItemViewModel != null) {
            // A local note is handled in the background instead of opening the detail page
            if (kotlin.jvm.internal.Intrinsics.areEqual(((NoteInfo) elneZoItemViewModel.getModel()).getNoteState(), NoteState.LocalNoteState.INSTANCE)) {
                // The save runs on the shared coroutine scope, and the early return means a local
                // note never opens the detail page.
                RequestHelper.launchDefault(ServiceHub.getCoroutineScope(), (scope, continuation) -> NoteInfoSaveSuspendKt.save(elneZoItemViewModel, continuation));
                return;
            }
            NoteInfo noteInfo = (NoteInfo) elneZoItemViewModel.getModel();
            EmojiTag emojiTag = elneZoItemViewModel.emojiTag;
            String emoji = emojiTag != null ? emojiTag.getEmoji() : null;
            if (emoji == null) {
                emoji = "";
            }
            // The NoteInfo is changed in place before navigation, so the detail page gets the
            // current emoji, or an empty string when the item has no tag.
            noteInfo.setEmojiTag(emoji);
            RouterInterceptor router2 = ServiceHub.getRouter();
            Context context = v.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            Object model = elneZoItemViewModel.getModel();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(model, "getModel(...)");
            router2.startNoteDetail(context, (NoteInfo) model);
        }
    }

    @Override // com.galtavo.transaient.ui.base.BaseDataBindItemBinder
    public final void initHolder(BaseDataBindViewHolder holder) {
        // Listeners capture the holder, not an item, so a recycled holder needs no new listeners
        // when it is rebound.
        holder.itemView.setOnLongClickListener(new HolderLongClickListener(this, holder));
        View view = holder.itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // Repeat taps within 200 ms are dropped, which prevents the detail page from opening
        // twice.
        ViewExtensionsKt.setThrottledClickListener(view, 200L, new HolderClickListener(this, holder, 0));
        ElneZoImageDecorationView elneZoImageDecorationView = ((LayoutElneZoItemBinding) holder.binding).elneZoImageDecorationView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(elneZoImageDecorationView, "elneZoImageDecorationView");
        // Taps on the image strip go to the same handleNoteClick as taps on the row.
        ViewExtensionsKt.setThrottledClickListener(elneZoImageDecorationView, 200L, new HolderClickListener(this, holder, 1));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        BaseDataBindViewHolder holder = (BaseDataBindViewHolder) viewHolder;
        ElneZoItemViewModel item = (ElneZoItemViewModel) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        // Local notes show their creation time, others their last update time
        ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemTime.setText(kotlin.jvm.internal.Intrinsics.areEqual(((NoteInfo) item.getModel()).getNoteState(), NoteState.LocalNoteState.INSTANCE) ? TimeSizeFormatKt.formatDateWith(Long.valueOf(((NoteInfo) item.getModel()).getCreateTimeMillis()), app.insets.TimeSizeFormatKt.monthDayTimeFormat) : TimeSizeFormatKt.formatDateWith(Long.valueOf(((NoteInfo) item.getModel()).getUpdateTimeMillis()), app.insets.TimeSizeFormatKt.monthDayTimeFormat));
        ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemTitle.setText(kotlin.jvm.internal.Intrinsics.areEqual(((NoteInfo) item.getModel()).getNoteState(), NoteState.LocalNoteState.INSTANCE) ? CompatUtils.getStringRes(R.string.elnezo_title) : ((NoteInfo) item.getModel()).getNoteName());
        if (kotlin.jvm.internal.Intrinsics.areEqual(((NoteInfo) item.getModel()).getNoteState(), NoteState.LocalNoteState.INSTANCE)) {
            GradientTextView title = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemTitle;
            title.getClass();
            // post defers startAnimation to the view's message queue, so it runs after this bind
            // call returns.
            title.post(title::startAnimation);
            GradientTextView subtitle = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemContent;
            subtitle.getClass();
            subtitle.post(subtitle::startAnimation);
            ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemTitle.setColor(ResourceDisplayKt.getColor(R.color.colortextprimary, null));
            ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemContent.setColor(ResourceDisplayKt.getColor(R.color.colortextprimary, null));
        } else {
            // Stop the gradient animation and clear the shader on both texts
            GradientTextView title2 = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemTitle;
            // Update listeners are removed before cancel so no later frame can reach the view
            // again. The shader is cleared because a paint shader overrides the text colour set
            // further down. Without this step, a holder last used for a local note would keep its
            // gradient.
            ValueAnimator valueAnimator = title2.animator;
            if (valueAnimator != null) {
                valueAnimator.removeAllUpdateListeners();
            }
            ValueAnimator valueAnimator2 = title2.animator;
            if (valueAnimator2 != null) {
                valueAnimator2.cancel();
            }
            title2.animator = null;
            title2.getPaint().setShader(null);
            title2.invalidate();
            GradientTextView subtitle2 = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemContent;
            ValueAnimator valueAnimator3 = subtitle2.animator;
            if (valueAnimator3 != null) {
                valueAnimator3.removeAllUpdateListeners();
            }
            ValueAnimator valueAnimator4 = subtitle2.animator;
            if (valueAnimator4 != null) {
                valueAnimator4.cancel();
            }
            subtitle2.animator = null;
            subtitle2.getPaint().setShader(null);
            subtitle2.invalidate();
        }
        ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemContent.setText(kotlin.jvm.internal.Intrinsics.areEqual(((NoteInfo) item.getModel()).getNoteState(), NoteState.LocalNoteState.INSTANCE) ? CompatUtils.getStringRes(R.string.elnezo_subtitle) : ((NoteInfo) item.getModel()).getPreview());
        // A local note always shows its subtitle string. Any other note hides the content line
        // when its preview is null or empty, since TextUtils.isEmpty covers both.
        if (kotlin.jvm.internal.Intrinsics.areEqual(((NoteInfo) item.getModel()).getNoteState(), NoteState.LocalNoteState.INSTANCE)) {
            ViewExtensionsKt.showView(((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemContent);
        } else if (TextUtils.isEmpty(((NoteInfo) item.getModel()).getPreview())) {
            ViewExtensionsKt.hideView(((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemContent);
        } else {
            ViewExtensionsKt.showView(((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemContent);
        }
        ColorFlashStyle music = item.flashStyle;
        // Position is read here only to pick the tilt direction near the end of this method.
        int position = getPosition(holder);
        CustomFlashStyle customFlashStyle = music instanceof CustomFlashStyle ? (CustomFlashStyle) music : null;
        if (customFlashStyle != null) {
            DbImageView imageView = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItem1;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "layoutFlashRecordItem1");
            // A custom style loads its image through loadImageFromSource, while any other style
            // uses its bundled drawable resource.
            ImageUtilsKt.loadImageFromSource(imageView, new app.lambda.ActionLambda(music, 14));
        } else {
            ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItem1.setImageDrawable(ResourceDisplayKt.getDrawable(music.drawableRes, null));
        }
        TextView textView = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemTime;
        int styleColor = music.color;
        // The time text uses the style colour at half alpha. For an opaque colour, 255 × 0.5 =
        // 127.5, which the int cast truncates to 127.
        textView.setTextColor(Color.argb((int) (Color.alpha(styleColor) * 0.5f), Color.red(styleColor), Color.green(styleColor), Color.blue(styleColor)));
        ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemTitle.setTextColor(music.color);
        ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemContent.setTextColor(ResourceDisplayKt.getColor(R.color.colortextsecondary, null));
        int tintColor = music.color;
        // New background drawables are built on every bind. Any exception is only printed, and
        // binding continues with the tilt, emoji and images.
        try {
            View view = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordRoot;
            DrawableBuilder cardBuilder = new DrawableBuilder();
            cardBuilder.cornerRadius = (float) AdaptScreenUtils.pt2Px(24.0f);
            cardBuilder.solidColor = ResourceDisplayKt.getColor(R.color.colorbgcontainer, null);
            view.setBackground(cardBuilder.build());
            View tintView = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemBg;
            DrawableBuilder tintBuilder = new DrawableBuilder();
            tintBuilder.cornerRadius = (float) AdaptScreenUtils.pt2Px(24.0f);
            // The tint layer keeps 20% of the style's alpha. For an opaque colour that is 255 ×
            // 0.2 = 51.
            tintBuilder.solidColor = Color.argb((int) (Color.alpha(tintColor) * 0.2f), Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor));
            tintView.setBackground(tintBuilder.build());
            View coverView = ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItem2;
            DrawableBuilder coverBuilder = new DrawableBuilder();
            // Only the top corners are rounded
            coverBuilder.setCornerRadii(0.0f, 0.0f, AdaptScreenUtils.pt2Px(24.0f), AdaptScreenUtils.pt2Px(24.0f));
            coverBuilder.solidColor = ResourceDisplayKt.getColor(R.color.nw5, null);
            coverView.setBackground(coverBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Alternate the card tilt between neighbouring items
        ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordRoot.setRotation(position % 2 == 0 ? 3.0f : -3.0f);
        // The emoji is reset to an empty string when there is no tag, so a reused holder does not
        // keep the previous item's emoji.
        if (item.emojiTag == null) {
            ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemEmoji.setText("");
        } else {
            ((LayoutElneZoItemBinding) holder.binding).layoutFlashRecordItemEmoji.setText(item.emojiTag.getEmoji());
        }
        ElneZoImageDecorationView elneZoImageDecorationView = ((LayoutElneZoItemBinding) holder.binding).elneZoImageDecorationView;
        List<ElneZoImageBean> images = ((NoteInfo) item.getModel()).getImages();
        synchronized (elneZoImageDecorationView) {
            // Old child views are removed first, because the strip is rebuilt on every bind and
            // would otherwise stack images from earlier items.
            elneZoImageDecorationView.removeAllViews();
            // A null list and an empty list both hide the strip.
            if (images == null) {
                ViewExtensionsKt.hideView(elneZoImageDecorationView);
            } else {
                int size = images.size();
                if (size == 0) {
                    ViewExtensionsKt.hideView(elneZoImageDecorationView);
                } else if (size == 1) {
                    ViewExtensionsKt.showView(elneZoImageDecorationView);
                    // A single image is 96×72 pt, centred horizontally (gravity 1 is
                    // Gravity.CENTER_HORIZONTAL) with an 8 pt top margin. The strip then matches
                    // the parent width (-1 is MATCH_PARENT) and is 82 pt tall.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(96), AdaptScreenUtils.pt2Px(72));
                    layoutParams.gravity = 1;
                    layoutParams.topMargin = AdaptScreenUtils.pt2Px(8);
                    elneZoImageDecorationView.addView(elneZoImageDecorationView.createImageView(images.get(0)), layoutParams);
                    elneZoImageDecorationView.setLayoutParams(new LinearLayout.LayoutParams(-1, AdaptScreenUtils.pt2Px(82)));
                } else if (size != 2) {
                    ViewExtensionsKt.showView(elneZoImageDecorationView);
                    elneZoImageDecorationView.layoutThreeImages(CollectionsKt.take(images, 3));
                    elneZoImageDecorationView.setLayoutParams(new LinearLayout.LayoutParams(-1, AdaptScreenUtils.pt2Px(112)));
                } else {
                    ViewExtensionsKt.showView(elneZoImageDecorationView);
                    // Exactly two images go to layoutTwoImages in a strip 102 pt tall.
                    elneZoImageDecorationView.layoutTwoImages(images);
                    elneZoImageDecorationView.setLayoutParams(new LinearLayout.LayoutParams(-1, AdaptScreenUtils.pt2Px(102)));
                }
            }
        }
    }
}
