/*
 * A custom View draws a vertical equalizer slider whose level runs from -6 to 6, with the level as
 * text on top, a text label at the bottom, a track with tick marks, a fill between the track's
 * middle and the thumb, and a thumb drawn from a bitmap or as a rectangle. onSizeChanged measures
 * the text heights and places the thumb. setProgress then maps a level to a thumb position, and
 * updateRects derives the track and fill rectangles from it for onDraw. Dragging in onTouchEvent
 * moves thumbRect, turns its centre back into a level and, when the view's tag parses as a
 * non-negative integer, writes that level into the activity's band gains and refreshes its
 * controls. progress, thumbRect and the measured heights are shared by all these methods, so
 * positions mean nothing until the view has a size.
 */
package com.galtavo.transaient.ui.device.set.equalizer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.insets.ResourceDisplayKt;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.databinding.ActivityEqualizerBinding;
import com.galtavo.transaient.proider.net.HashCombiner;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.zenderex.atmosphere.skin.R;

import app.equalizer.EqualizerCallbacks;

import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import app.reflect.CompatUtils;

public class VerticalSeekBar extends View {
    /**
     * Gap in pixels between the value text and the track top, and between the track bottom and the
     * bottom label, taken from 10 pt in the constructor.
     */
    public final float padding;
    /**
     * Width of the track and of the fill, converted from 4 pt once when the class loads.
     */
    public static final int BAR_WIDTH = CompatUtils.ptToPx(4);
    /**
     * Text drawn at the bottom of the view until setBottomLabelText replaces it.
     */
    public String bottomLabel = "EQ";

    public final Paint backgroundPaint;
    public final Paint fillPaint;
    public final Paint valuePaint;
    public final Paint labelPaint;
    public final Paint thumbPaint;
    public final Paint tickPaint;

    /**
     * trackRect spans the whole travel range, progressRect spans from the centre to the thumb
     * centre, and thumbRect is both the hit area and the drawing bounds of the thumb.
     */
    public final RectF trackRect = new RectF();
    public final RectF progressRect = new RectF();
    public final RectF thumbRect = new RectF();

    public final Path progressPath = new Path();

    public final RectF centerRect = new RectF();
    public final RectF upperRect = new RectF();
    public final RectF lowerRect = new RectF();

    /**
     * Current level, clamped to -maxLevel..maxLevel by setProgress and by the drag code.
     */
    public int progress;
    /**
     * Height from onSizeChanged; it stays zero until the first layout, so all vertical positions
     * are meaningless before then.
     */
    public int viewHeight;
    public float centerX;
    /**
     * Y of the previous touch event; each move shifts the thumb by the distance from it.
     */
    public float lastTouchY;
    /**
     * True only between a down inside the thumb and the next up or cancel.
     */
    public boolean dragging;
    public boolean selected;
    /**
     * Font height of the value text, measured in onSizeChanged; the value area starts this far
     * plus padding from the top.
     */
    public float labelHeight;
    public float bottomTextHeight;
    /**
     * Steps on each side of the centre, giving 13 ticks and 12 intervals along the track.
     */
    public final int maxLevel = 6;
    /**
     * When non-null it is stretched into thumbRect in place of the outlined rectangle.
     */
    public Bitmap thumbBitmap;

    /**
     * Its activity field is where drag results are written.
     */
    public EqualizerCallbacks listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.padding = AdaptScreenUtils.pt2Px(10);
        selected = false;
        dragging = false;
        // 设置绘制参数

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ResourceDisplayKt.getColor(R.color.colorbgcomponentborder, null));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(BAR_WIDTH); // 绘制画笔线条的宽度
        backgroundPaint.setAntiAlias(true);

        int primaryColor = ResourceDisplayKt.getColor(R.color.colorprimary, null);

        fillPaint = new Paint();
        fillPaint.setColor(primaryColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(BAR_WIDTH);
        fillPaint.setAntiAlias(true);
        // Under SRC_IN only the parts of the fill that land on pixels already drawn are kept, so
        // the fill takes its shape from the track painted before it.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        valuePaint = new Paint();
        valuePaint.setColor(ResourceDisplayKt.getColor(R.color.colortextprimary, null));
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextSize(CompatUtils.ptToPx(14));
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        thumbPaint = new Paint();
        thumbPaint.setColor(primaryColor);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(CompatUtils.ptToPx(2));
        thumbPaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setColor(ResourceDisplayKt.getColor(R.color.colorbgcomponentborder, null));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(CompatUtils.ptToPx(1));
        tickPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(ResourceDisplayKt.getColor(R.color.colortextsecondary, null));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(CompatUtils.ptToPx(12));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.DEFAULT);

        // If decoding throws, thumbBitmap is left null and onDraw falls back to the drawn
        // rectangle.
        try {
            thumbBitmap = BitmapFactory.decodeResource(getResources(),
                    com.galtavo.transaient.R.drawable.icon_eq_seek_bar);
        }catch (Exception e){
            thumbBitmap = null;
        }
        // Without this flag View may skip onDraw entirely.
        setWillNotDraw(false);
    }

    public void setOnSeekBarChangeListener(EqualizerCallbacks listener) {
        this.listener = listener;
    }

    public void setBottomLabelText(String text){
        this.bottomLabel = text;
        // Repaints so the new label shows at once.
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                // Only a down inside thumbRect starts a drag; a down elsewhere clears the
                // selection and falls through.
                if (thumbRect.contains(x, y)) {
                    dragging = true;
                    setSelected(true);
                    return true;
                }
                if(isSelected()){
                    setSelected(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dy = y - lastTouchY; // 计算新的位置
                    float newTop = thumbRect.top + dy; // 计算新的顶部位置
                    float newBottom = thumbRect.bottom + dy; // 计算新的底部位置

                    // 计算允许的滑动范围
                    float minBoundary = labelHeight + padding - thumbRect.height() / 2;
                    // These bounds keep the thumb centre between the top and the bottom of the
                    // value area: newTop >= minBoundary means centre >= top, and newBottom <=
                    // maxBoundary means centre <= bottom.
                    float maxBoundary = viewHeight - bottomTextHeight - padding + thumbRect.height() / 2;

                    // 确保thumbRect不会超出滑动条的上下边界
                    if (newTop >= minBoundary && newBottom <= maxBoundary) {
                        // A move that would push the centre past either edge is dropped whole, not
                        // clamped, so the thumb stops short of the edge by up to one move.
                        thumbRect.offset(0, dy);

                        // 更新进度
                        float currentCenterY = (thumbRect.top + thumbRect.bottom) / 2;
                        float valueTopY = labelHeight + padding;
                        float valueBottomY = viewHeight - bottomTextHeight - padding;
                        float centerY = (valueTopY + valueBottomY) / 2;

                        // 计算进度
                        if (currentCenterY < centerY) {
                            // 上半部分
                            float ratio = (centerY - currentCenterY) / (centerY - valueTopY);
                            progress = Math.round(maxLevel * ratio);
                        } else if (currentCenterY > centerY) {
                            // 下半部分
                            float ratio = (currentCenterY - centerY) / (valueBottomY - centerY);
                            progress = -Math.round(maxLevel * ratio);
                        } else {
                            progress = 0;
                        }

                        // 确保进度在正确范围内
                        progress = Math.max(-maxLevel, Math.min(maxLevel, progress));
                        // The thumb itself is not snapped to the level here, so it moves smoothly
                        // while the fill follows its exact centre.
                        updateRects();
                        if(null != listener){
                            int level = progress;
                            EqualizerCallbacks equalizerCallbacks = listener;
                            // 频段序号取自 View 的 tag
                            Object tag = getTag();
                            String tagText = tag instanceof String ? (String) tag : null;
                            Integer parsedIndex;
                            int bandIndex;
                            if (tagText != null && (parsedIndex = StringsKt.toIntOrNull(tagText)) != null) {
                                bandIndex = parsedIndex;
                            } else {
                                bandIndex = -1;
                            }
                            if (bandIndex >= 0) {
                                EqualizerActivity activity = equalizerCallbacks.activity;
                                // Gains are offset by two, so band 0 writes element 2; the slice
                                // 2..9 is inclusive and passes elements 2 to 9, eight values, to
                                // the selection view.
                                activity.getBandGains()[bandIndex + 2] = level;
                                ((ActivityEqualizerBinding) activity.getBinding()).selectionView
                                        .setDbValues(ArraysKt.sliceArray(activity.getBandGains(), new IntRange(2, 9)));
                                // 存在非零值时才允许操作按钮
                                boolean anyNonZero = false;
                                // This scans the whole gains array, not only the slice.
                                for (float value : activity.getBandGains()) {
                                    // The first non-zero gain enables the right-hand layout and
                                    // the save text; if all gains are zero both are disabled.
                                    if (value != 0.0F) {
                                        anyNonZero = true;
                                        break;
                                    }
                                }
                                ((ActivityEqualizerBinding) activity.getBinding()).activityEqualizerRightLl.setEnabled(anyNonZero);
                                ((ActivityEqualizerBinding) activity.getBinding()).activityEqualizerSaveTv.setEnabled(anyNonZero);
                            }
                        }
                        invalidate();
                    }

                    // Updated even when the move was rejected, so the rejected distance is dropped
                    // rather than carried into the next move.
                    lastTouchY = y;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the drag leaves the selection on until a later down lands outside the
                // thumb.
                dragging = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        centerX = w / 2f;

        // 计算各元素高度
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        labelHeight = fm.bottom - fm.top;
        fm = labelPaint.getFontMetrics();
        bottomTextHeight = fm.bottom - fm.top;

        // At first layout thumbRect is still empty, so this places the fill at the centre; the
        // setProgress call below recomputes it once the thumb exists.
        updateRects(); // 更新绘制区域
        // 初始化 Thumb
        float currentY = labelHeight + padding;
        float barHeight =  viewHeight - bottomTextHeight - padding;
        float thumbWidth = CompatUtils.ptToPx(48);
        float thumbHeight = AdaptScreenUtils.pt2Px(16);
        float thumbLeft = centerX - thumbWidth / 2;
        float thumbTop = (currentY + barHeight) / 2 - thumbHeight / 2;
        float thumbRight = centerX + thumbWidth / 2;
        float thumbBottom = (currentY + barHeight) / 2 + thumbHeight / 2;

        thumbRect.set(thumbLeft, thumbTop, thumbRight, thumbBottom);
        // Moves the thumb and fill to the current progress for the new size.
        setProgress(progress);
    }

    /**
     * This reuses the current thumb height and the measured text heights, so it expects the view
     * to be laid out. It does not notify the listener or write the gains.
     */
    public void setProgress(int progress) {
        // 确保进度在有效范围内
        this.progress = Math.max(-maxLevel, Math.min(maxLevel, progress));

        // 计算绘制区域
        float valueTopY = labelHeight + padding;
        float valueBottomY = viewHeight - bottomTextHeight - padding;
        float centerY = (valueTopY + valueBottomY) / 2;

        // 计算新的 Thumb 位置
        float thumbHeight = thumbRect.height();
        float newTop;

        // Example with top 50, bottom 350 and centre 200: level 3 gives ratio 0.5 and 200 - 150 *
        // 0.5 = 125.
        if (this.progress > 0) {
            // 正值时向上移动
            float ratio = (float) this.progress / maxLevel; // 归一化到 0-1 范围
            newTop = centerY - (centerY - valueTopY) * ratio; // 计算新位置
        } else if (this.progress < 0) {
            // 负值时向下移动
            float ratio = (float) Math.abs(this.progress) / maxLevel; // 归一化到 0-1 范围
            // Negative levels take their position from HashCombiner.combine on the bottom, the
            // centre, the ratio and the centre again.
            newTop = HashCombiner.combine(valueBottomY, centerY, ratio, centerY); // 计算新位置
        } else {
            // 进度为零时，thumb 应该在中心
            newTop = centerY;
        }

        // 更新 thumbRect 的位置
        thumbRect.top = newTop - thumbHeight / 2;
        thumbRect.bottom = newTop + thumbHeight / 2;

        // 更新绘制的矩形
        updateRects();

        // 触发重新绘制
        invalidate(); // 请求重新绘制
    }

    public int getProgress() { return progress; }

    @Override
    public final boolean isSelected(){
        return selected;
    }

    @Override
    public void setSelected(boolean selected){
        this.selected = selected;
        invalidate();
    }

    public void setSelectionBitmap(Bitmap bitmap){
        this.thumbBitmap = bitmap;
        invalidate(); // 请求重新绘制
    }

    // 更新绘制区域
    public final void updateRects() {
        // The track runs from the value-area top to the value-area bottom; the fill runs between
        // the centre and the thumb centre, and an empty thumbRect counts as being at the centre.
        float barStartX = centerX - BAR_WIDTH / 2f;
        float barEndX = centerX + BAR_WIDTH / 2f;
        float currentY = labelHeight + padding;
        float barHeight = viewHeight - bottomTextHeight - padding; // 滑动条的总高度

        // 计算中心 Y 坐标
        float centerY = (currentY + barHeight) / 2;

        // 设置绘制底层滑动条的区域
        trackRect.set(barStartX, currentY, barEndX, barHeight);

        // 获取当前 Thumb 的中心位置
        float thumbCenterY = thumbRect.isEmpty() ? centerY : (thumbRect.top + thumbRect.bottom) / 2;

        // 设置绘制进度条的区域
        if (Float.compare(thumbCenterY, centerY) == 0) {
            // Thumb 在中间，进度条不绘制
            progressRect.set(barStartX, centerY, barEndX, centerY);
        } else if (thumbCenterY < centerY) {
            // Thumb 在上方，从 Thumb 位置到中心绘制
            progressRect.set(barStartX, thumbCenterY, barEndX, centerY);
        } else {
            // Thumb 在下方，从中心到 Thumb 位置绘制
            progressRect.set(barStartX, centerY, barEndX, thumbCenterY);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is passed up, so while the view is enabled a scrolling parent is asked on
        // each event not to take over a vertical drag.
        getParent().requestDisallowInterceptTouchEvent(isEnabled());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The baseline sits at labelHeight, so the value text fills the band above the padding.
        canvas.drawText(String.valueOf(progress), centerX, labelHeight, valuePaint);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // Raising the baseline by the font's bottom keeps descenders inside the view.
        canvas.drawText(bottomLabel, centerX, viewHeight - fm.bottom, labelPaint);

        // 绘制刻度线
        float barStartX = centerX - BAR_WIDTH / 2f;
        float barEndX = centerX + BAR_WIDTH / 2f;
        float currentY = labelHeight + padding;
        float barHeight = viewHeight - bottomTextHeight - padding; // 滑动条的总高度

        // Example: a value area of 50..350 gives 300 / 12 = 25 per step, so the ticks sit at the
        // centre ± i * 25 and i = ±6 lands on the two ends.
        float segmentHeight = (barHeight - currentY) / (maxLevel * 2); // 每个刻度线之间的高度
        float centerY = (currentY + barHeight) / 2; // 中心点 Y 坐标

        // 从 -6 到 6 绘制刻度线
        for (int i = -maxLevel; i <= maxLevel; i++) {
            float tickY = centerY - i * segmentHeight; // 计算刻度线的 Y 坐标
            // 得判断坐标是否在绘制区间。
            if (tickY >= currentY && tickY <= barHeight) {
                // The two ends and the centre get 16 pt marks and the other levels 8 pt marks,
                // each starting 8 pt out from the track on both sides.
                if (Math.abs(i) == maxLevel || i == 0) {
                    // 左边刻度线
                    canvas.drawLine(
                            barStartX - CompatUtils.ptToPx(24),
                            tickY,
                            barStartX - CompatUtils.ptToPx(8),
                            tickY,
                            tickPaint
                    );
                } else {
                    // 左边刻度线
                    canvas.drawLine(
                            barStartX - CompatUtils.ptToPx(16),
                            tickY,
                            barStartX - CompatUtils.ptToPx(8),
                            tickY,
                            tickPaint
                    );
                }

                if (Math.abs(i) == maxLevel || i == 0) {
                    // 右边刻度线
                    canvas.drawLine(
                            barEndX + CompatUtils.ptToPx(8),
                            tickY,
                            barEndX + CompatUtils.ptToPx(24),
                            tickY,
                            tickPaint
                    );
                } else {
                    // 右边刻度线
                    canvas.drawLine(
                            barEndX + CompatUtils.ptToPx(8),
                            tickY,
                            barEndX + CompatUtils.ptToPx(16),
                            tickY,
                            tickPaint
                    );
                }
            }
        }

        // 绘制底层滑动条
        canvas.drawRoundRect(trackRect, 0, 0, backgroundPaint);
        // 清空路径
        progressPath.reset();

        // Recomputed with the same formulas as updateRects, so the filled path covers the same
        // span as progressRect.
        barStartX = centerX - BAR_WIDTH / 2f;
        barEndX = centerX + BAR_WIDTH / 2f;
        currentY = labelHeight + padding;
        barHeight = viewHeight - bottomTextHeight - padding; // 滑动条的总高度
        centerY = (currentY + barHeight) / 2; // 中心点 Y 坐标

        // A thumb centre that equals the centre adds a zero-height rectangle, so no fill shows at
        // level 0.
        float thumbCenterY = thumbRect.isEmpty() ? centerY : (thumbRect.top + thumbRect.bottom) / 2;
        if (Float.compare(thumbCenterY, centerY) == 0) {
            centerRect.set(barStartX, centerY, barEndX, centerY);
            progressPath.addRoundRect(centerRect, 0F, 0F, Path.Direction.CW);
        } else if (thumbCenterY < centerY) {
            // 上半部分，顶部圆角
            float topRadius = Math.max(Math.min(0F,
                    centerY - thumbCenterY), 0);

            upperRect.set(barStartX, thumbCenterY, barEndX, centerY);
            progressPath.addRoundRect(upperRect, new float[]{
                    topRadius, topRadius, topRadius, topRadius,
                    0F, 0F, 0F, 0F
            }, Path.Direction.CW);
        } else {
            // 下半部分，底部圆角
            float bottomRadius = Math.max(Math.min(0F,
                    thumbCenterY - centerY), 0);

            lowerRect.set(barStartX, centerY, barEndX, thumbCenterY);
            progressPath.addRoundRect(lowerRect, new float[]{
                    0F, 0F, 0F, 0F,
                    bottomRadius, bottomRadius, bottomRadius, bottomRadius
            }, Path.Direction.CW);
        }

        // 绘制路径
        canvas.drawPath(progressPath, fillPaint);

        // 选中状态
        if(null != thumbBitmap){
            // The bitmap is stretched into thumbRect and is the same whether or not the view is
            // selected.
            canvas.drawBitmap(thumbBitmap, null, thumbRect, null);
        }else {
            // 绘制 Thumb
            if (isSelected()) {
                // The paint is shared, so style and alpha are set on every draw: a translucent
                // fill when selected, then a fully opaque outline.
                thumbPaint.setStyle(Paint.Style.FILL);
                thumbPaint.setAlpha(100);
                canvas.drawRect(thumbRect, thumbPaint);
            }
            thumbPaint.setStyle(Paint.Style.STROKE);
            thumbPaint.setAlpha(255);
            canvas.drawRect(thumbRect, thumbPaint);
        }

    }
}
