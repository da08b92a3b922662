/*
 * Draws an eight-band equalizer chart: a grid of square cells, a smoothed curve through the dB
 * values clamped to ±6, integer dB labels across the top, and a draggable selection box 11 cells
 * wide and 8 high. layoutSelection sizes and places the box after each size change. The box then
 * moves horizontally by drag or by setSelectionOffX. Each drag step and each release reports the
 * box by casting the listener's captured object to EqualizerActivity and smooth-scrolling its
 * scrollView to the box's start column. Every geometry step recomputes the padded content rect,
 * and the cell size is one eighth of the height below the label strip.
 */
package com.galtavo.transaient.ui.device.set.equalizer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.SelectionListenerLambda;

import app.insets.ResourceDisplayKt;
import app.reflect.CompatUtils;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.databinding.ActivityEqualizerBinding;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.zenderex.atmosphere.skin.R;


public class EqualizerView extends View {
    //上一次触摸的X坐标
    public float lastX;
    //数据改变回调
    public SelectionListenerLambda selectionChangeListener;
    //频率数组
    public final float[] frequencies = {
            250f, 500f, 1000f, 2000f, 4000f, 8000f, 12000f, 16000f
    };
    //分贝值数组
    public float[] dbValues = {
            0f, -1f, -2f, 0f, 1f, 2f, 1f, -1f
    };
    //画笔
    public final Paint linePaint;
    public final Paint gridPaint;
    public final Paint textPaint;
    public final Paint selectionPaint;
    public final Paint errorPaint;
    //其他
    public final Path curvePath;
    /**
     * Refilled with the padded bounds on every onDraw; the touch and selection methods build their
     * own local rect instead.
     */
    public final RectF contentRect;
    /**
     * Empty until layoutSelection runs. While it is empty, no box is drawn, touches never start a
     * drag, scrollToSelection does nothing, and the index getters return -1.
     */
    public final RectF selectionRect;
    /**
     * Null when decoding failed or setSelectionBitmap was given null; onDraw then draws an
     * outlined, tinted rectangle instead.
     */
    public Bitmap selectionBitmap;
    /**
     * The gap between the label strip and the grid; it is added to the text height wherever the
     * grid top is computed.
     */
    public final float textPadding = AdaptScreenUtils.pt2Px(8);
    /**
     * Set only by an ACTION_DOWN inside the box and cleared on UP or CANCEL; MOVE events shift the
     * box only while it is true.
     */
    public boolean dragging = false;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ResourceDisplayKt.getColor(R.color.colortextprimary, null));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setAlpha(100);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(CompatUtils.ptToPx(12));
        textPaint.setColor(ResourceDisplayKt.getColor(R.color.colortextquaternary, null));

        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(ResourceDisplayKt.getColor(R.color.colorprimary, null));
        selectionPaint.setStrokeWidth(4f);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);
        selectionPaint.setStrokeJoin(Paint.Join.ROUND);

        errorPaint = new Paint();
        errorPaint.setColor(ResourceDisplayKt.getColor(R.color.colorerror, null));
        // Alpha 50 keeps the fallback fill see-through, since the box is drawn after the curve.
        errorPaint.setAlpha(50);

        curvePath = new Path();
        contentRect = new RectF();
        selectionRect = new RectF();
        // A decode failure is caught so that construction still succeeds, leaving the bitmap null.
        try {
            selectionBitmap = BitmapFactory.decodeResource(getResources(), com.galtavo.transaient.R.drawable.icon_eq_select);
        } catch (Exception e) {
            e.printStackTrace();
            selectionBitmap = null;
        }
    }

    public int getFrequencyCount() {
        return frequencies.length;
    }

    /**
     * Arrays of any other length are ignored without notice, because onDraw indexes dbValues by
     * frequencies.length. The caller's array is stored by reference, so later writes to it appear
     * on the next redraw.
     */
    public void setDbValues(float[] values) {
        if (values.length == frequencies.length) {
            dbValues = values;
            invalidate();
        }
    }

    public void setSelectionBitmap(Bitmap bitmap) {
        selectionBitmap = bitmap;
        invalidate();
    }

    public void setOnSelectionChangeListener(SelectionListenerLambda listener) {
        this.selectionChangeListener = listener;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Layout is posted to the message queue rather than run inline. Every size change puts the
        // box back at the content's left edge.
        super.onSizeChanged(w, h, oldw, oldh);
        // 选择框适配
        post(() -> layoutSelection(this));
    }

    //选择框适配
    public static void layoutSelection(EqualizerView view) {
        // If the padded area has no width or no height, the method returns early and the box stays
        // as it was, empty on first layout.
        RectF content = new RectF();
        content.set(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getWidth() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingBottom()
        );
        if (content.width() <= 0 || content.height() <= 0) return;

        float gridTop = content.top + view.getTextHeight() + view.textPadding;
        float gridHeight = content.height() - view.getTextHeight() - view.textPadding;

        // 根据高度计算格子大小（8行）
        float cellSize = gridHeight / 8;

        // 方框宽11格、高8格
        float selectionWidth = cellSize * 11;
        // Example: content height 400, text height 40 and padding 8 give gridHeight 352 and
        // cellSize 44, so the box is 484 by 352 with its top flush with the grid.
        float selectionHeight = cellSize * 8;

        // 设置方框位置
        float initialLeft = content.left;
        float initialTop = gridTop;

        view.selectionRect.set(
                initialLeft,
                initialTop,
                initialLeft + selectionWidth,
                initialTop + selectionHeight
        );

        view.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Refilled every frame so that changes in padding or size take effect without extra
        // bookkeeping.
        contentRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()
        );

        float contentWidth = contentRect.width();
        float contentHeight = contentRect.height();
        // 网格区域
        float gridLeft = contentRect.left;
        float gridTop = contentRect.top + getTextHeight() + textPadding; // 留出文本空间
        float gridRight = contentRect.right;
        float gridBottom = contentRect.bottom;
        float gridWidth = gridRight - gridLeft;
        float gridHeight = gridBottom - gridTop;

        // 行数固定为8行
        int rows = 8;

        // 计算每个格子的大小，确保它们是正方形
        float cellSize = gridHeight / rows;

        // 计算可以容纳的列数
        int cols = (int) (gridWidth / cellSize);

        // 有列时，格子大小不超过宽度按列均分的大小
        if (cols > 0) {
            cellSize = Math.min(cellSize, gridWidth / cols);
        }

        // 绘制网格线
        // 绘制水平线
        for (int i = 0; i <= rows; i++) {
            // Nine horizontal lines bound the eight rows. Vertical lines stop at the last whole
            // column, so any remainder at the right side has no closing line.
            float y = gridTop + i * cellSize;
            gridPaint.setStrokeWidth(1f);
            canvas.drawLine(gridLeft, y, gridRight, y, gridPaint);
        }

        // 绘制垂直线
        for (int i = 0; i <= cols; i++) {
            float x = gridLeft + i * cellSize;
            gridPaint.setStrokeWidth(1f);
            canvas.drawLine(x, gridTop, x, gridBottom, gridPaint);
        }

        float waveWidth = contentRect.width(); // 波形的宽度

        // 屏幕坐标转换
        float left = contentRect.left; // 波形绘制的左边界
        float top = contentRect.top; // 顶部位置
        top = top + getTextHeight() + textPadding; // 波形绘制的顶部（包括间距）

        float bottom = contentRect.bottom; // 底部位置
        float waveHeight = bottom - top; // 波形的高度

        // 留出左右边距，使曲线不触碰到边缘
        float marginPercentage = 0.05f; // 设置左右边距为总宽度的5%
        // Example: content 1000px wide gives 50px margins, a usable width of 900, and a spacing of
        // 900/7 ≈ 128.6px between the eight points.
        float leftMargin = waveWidth * marginPercentage; // 左右边距

        // 实际可用于绘制曲线的宽度（减去左右边距）
        float availableWidth = waveWidth - leftMargin * 2;

        // 计算点之间的间距（水平方向），基于可用宽度
        float pointSpacing = availableWidth / (frequencies.length - 1);

        // 重置路径，准备绘制新的波形
        curvePath.reset();

        // 创建存储点的数组，避免重复计算
        float[] points = new float[frequencies.length * 2];

        // 验证和限制dB值范围到[-6, 6]，确保波形在合理范围内
        for (int i = 0; i < frequencies.length; i++) {
            //限制dB值的范围
            float value = dbValues[i];
            // Values beyond ±6 are pinned, so the curve never scales past the grid.
            float clampedValue = Math.max(-6f, Math.min(6f, value));
            //对dB值进行归一化
            float normalizedValue = ((6f - clampedValue) / 12f);
            // +6 dB maps to the top, -6 dB to the bottom and 0 dB to the middle; 3 dB gives
            // (6-3)/12 = 0.25 of waveHeight below top.
            float y = top + (normalizedValue * waveHeight);
            //边界限制
            y = Math.max(top, Math.min(bottom, y));
            //记录坐标
            int pointIndex = i * 2;
            // The curve's x positions use the same 5% margin and spacing as the labels, so each
            // label sits centred over its point.
            points[pointIndex] = left + leftMargin + i * pointSpacing; // x坐标 (加上左边距并基于可用宽度计算)
            points[pointIndex + 1] = y; // y坐标
        }

        // 使用Catmull-Rom样条曲线创建平滑的波形，通过所有点
        if (points.length >= 4) { // 至少需要两个点（四个坐标值）才能创建曲线
            // 移动到第一个点
            curvePath.moveTo(points[0], points[1]);

            // 计算控制点以创建更平滑的曲线
            for (int i = 0; i < frequencies.length - 1; i++) {
                //前一个点的坐标
                float p0x = (i > 0) ? points[(i - 1) * 2] : points[0];
                // On the first segment p0 repeats p1, and on the last segment p3 repeats p2, so
                // each end tangent uses only one neighbour.
                float p0y = (i > 0) ? points[(i - 1) * 2 + 1] : points[1];
                //起始点的坐标 (p1)
                float p1x = points[i * 2];
                float p1y = points[i * 2 + 1];
                //终点点的坐标 (p2)
                float p2x = points[(i + 1) * 2];
                float p2y = points[(i + 1) * 2 + 1];
                //终点后一个点的坐标 (p3)
                float p3x = (i < frequencies.length - 2) ? points[(i + 2) * 2] : points[(frequencies.length - 1) * 2];
                float p3y = (i < frequencies.length - 2) ? points[(i + 2) * 2 + 1] : points[(frequencies.length - 1) * 2 + 1];

                // 计算控制点，使用Catmull-Rom公式
                float tension = 0.5f; // 张力控制平滑度
                //第一个控制点（cp1x, cp1y）
                float cp1x = p1x + tension * (p2x - p0x) / 3;
                //第二个控制点（cp2x, cp2y）
                float cp2x = p2x - tension * (p3x - p1x) / 3;
                float cp2y = p2y - tension * (p3y - p1y) / 3;
                // Tension 0.5 divided by 3 places each control point (next − previous)/6 along the
                // tangent, the uniform Catmull-Rom conversion, so the curve passes through every
                // data point.
                float cp1y = p1y + tension * (p2y - p0y) / 3;
                // 限制控制点的y坐标，使其不超出边界
                cp1y = Math.max(top, Math.min(bottom, cp1y));
                // The endpoints and both control points now lie within [top, bottom], and a cubic
                // stays inside its control hull, so the curve cannot leave the grid vertically.
                cp2y = Math.max(top, Math.min(bottom, cp2y));

                // 绘制贝塞尔曲线，确保曲线通过所有点
                curvePath.cubicTo(cp1x, cp1y, cp2x, cp2y, p2x, p2y);
            }
        } else if (points.length == 2) {
            // 如果只有一个点，直接连接到该点
            curvePath.moveTo(points[0], points[1]);
            curvePath.lineTo(points[0], points[1]); // 绘制一个点
        } else if (points.length > 0) {
            // 如果点不足，至少移动到第一个点
            curvePath.moveTo(points[0], points[1]);
        }

        // 绘制波形路径
        canvas.drawPath(curvePath, linePaint);

        // 绘制分贝标签
        float labelWidth = contentRect.width();
        float labelHeight = contentRect.height();

        // 标签位置
        float labelLeft = contentRect.left;
        float labelTop = contentRect.top;

        // 计算每个标签的水平间距，考虑左右边距
        float labelMarginPercentage = 0.05f; // 设置左右边距为总宽度的5%
        float labelLeftMargin = labelWidth * labelMarginPercentage; // 左边距
        float labelAvailableWidth = labelWidth - 2 * labelLeftMargin; // 可用宽度
        float labelSpacing = labelAvailableWidth / (frequencies.length - 1);
        for (int i = 0; i < frequencies.length; i++) {
            // The int cast truncates toward zero, so 1.7 shows as 1 and -1.7 as -1. Unlike the
            // curve, labels show values outside ±6 without clamping.
            String labelText = String.valueOf((int) dbValues[i]);
            float textWidth = textPaint.measureText(labelText);
            float labelX = labelLeft + labelLeftMargin + i * labelSpacing - textWidth / 2;
            // The baseline sits one text height below the content top, so the labels fill the
            // strip reserved above the grid.
            float labelY = labelTop + getTextHeight();
            canvas.drawText(labelText, labelX, labelY, textPaint);
        }
        // 如果有选择框，则绘制它
        if (!selectionRect.isEmpty()) {
            if (selectionBitmap != null) {
                // A null source rect draws the whole bitmap, scaled to fill the box.
                canvas.drawBitmap(selectionBitmap, null, selectionRect, null);
            } else {
                // 如果图片加载失败，绘制默认选择框
                canvas.drawRect(selectionRect, selectionPaint);
                // The fallback outlines the box with selectionPaint, then fills the same rect with
                // the translucent errorPaint.
                canvas.drawRect(selectionRect, errorPaint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            //触摸事件
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                if (!selectionRect.isEmpty()) {
                    if (selectionRect.contains(x, y)) {
                        dragging = true;
                    }
                }
                // DOWN returns true even outside the box, so this view keeps receiving the MOVE
                // and UP events of that gesture.
                return true;
            //移动事件
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // 计算X方向移动距离
                    float dx = x - lastX;
                    // 获取参考矩形范围
                    RectF content = new RectF();
                    content.set(
                            getPaddingLeft(),
                            getPaddingTop(),
                            getWidth() - getPaddingRight(),
                            getHeight() - getPaddingBottom()
                    );
                    if (content.width() > 0 && content.height() > 0) {
                        //计算单元格的大小
                        float gridTop = content.top + getTextHeight() + textPadding;
                        float gridHeight = content.height() - getTextHeight() - textPadding;
                        float cellSize = gridHeight / 8;
                        // 设置方框大小
                        float selectionWidth = cellSize * 11;
                        float selectionHeight = cellSize * 8;
                        // 计算位置
                        float newLeft = selectionRect.left + dx;
                        float newRight = newLeft + selectionRect.width();
                        //边界检查
                        if (newLeft < content.left) {
                            newLeft = content.left;
                            newRight = newLeft + selectionRect.width();
                        }
                        if (newRight > content.right) {
                            newRight = content.right;
                            // The box is clamped so it stays between the content's left and right
                            // edges.
                            newLeft = newRight - selectionRect.width();
                        }
                        // 调整位置
                        selectionRect.set(
                                newLeft,
                                gridTop,
                                newLeft + selectionWidth,
                                gridTop + selectionHeight
                        );
                    }
                    // lastX is updated on each move, so dx is incremental. scrollToSelection then
                    // reports every step, not only the final position.
                    lastX = x;
                    invalidate();
                    scrollToSelection();
                }
                return true;
            //抬起事件
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release reports the box once more, but only if a drag was in progress.
                if (dragging) {
                    dragging = false;
                    scrollToSelection();
                }

                return true;
        }
        return super.onTouchEvent(event);
    }

    // 滚动事件处理
    public final void scrollToSelection() {
        //未设置回调或没有选择框时退出
        if (selectionChangeListener != null && !selectionRect.isEmpty()) {
            //计算单元格数据
            RectF content = new RectF();
            content.set(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom()
            );
            if (content.width() <= 0) return;
            float gridHeight = content.height() - getTextHeight() - textPadding;
            float cellSize = gridHeight / 8;
            // 开始列
            int startCol = (int) ((selectionRect.left - content.left) / cellSize);
            startCol = Math.max(0, startCol);
            int endCol = startCol + 10;
            endCol = Math.min(frequencies.length - 1, endCol);
            //边界检查
            if (startCol >= 0 && startCol < dbValues.length) {
                float startHeight = dbValues[startCol];
            }
            if (endCol >= 0 && endCol < dbValues.length) {
                float endHeight = dbValues[endCol];
            }
            //滚动关联界面到开始列
            EqualizerActivity activity = (EqualizerActivity) selectionChangeListener.captured;
            activity.dataLoaded = true;
            ((ActivityEqualizerBinding) activity.getBinding()).scrollView.smoothScrollTo(AdaptScreenUtils.pt2Px(52) * startCol, 0);
        }
    }

    /**
     * Returns the box's width in pixels, which is 0 while the box is empty.
     */
    public float getSelectionRect() {
        return selectionRect.right - selectionRect.left;
    }

    /**
     * Returns the column under the box's left edge, floored and never below 0. It returns -1 when
     * the box is empty or the view has no width.
     */
    public int getSelectionStartIndex() {
        // 获取参考矩形范围
        RectF content = new RectF();
        content.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()
        );
        // 检查是否有效
        if (selectionRect.isEmpty() || content.width() <= 0) {
            return -1; // 无效返回-1
        }
        //计算单元格列的宽度
        float gridHeight = content.height() - getTextHeight() - textPadding;
        float cellSize = gridHeight / 8;
        // 开始列
        int startCol = (int) ((selectionRect.left - content.left) / cellSize);
        startCol = Math.max(0, startCol);
        return startCol;
    }

    public int getSelectionEndIndex() {
        RectF content = new RectF();
        content.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()
        );
        if (selectionRect.isEmpty() || content.width() <= 0) {
            return -1;
        }
        int startCol = getSelectionStartIndex();
        // 结束列
        int endCol = startCol + 7;
        endCol = Math.min(frequencies.length - 1, endCol);
        return endCol;
    }

    //按偏移量移动选择框
    public void setSelectionOffX(float newLeftOffset) {
        // The offset is measured from the content's left edge, not from the current position. The
        // box keeps its size and vertical position and is clamped between that edge and the right
        // end of the last whole column.
        RectF content = new RectF();
        content.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()
        );
        if ((content.width() <= 0) || (content.height() <= 0)) return;
        //计算单元格大小
        float gridHeight = content.height() - getTextHeight() - textPadding;
        float gridWidth = content.width();
        float cellSize = (gridHeight / 8);
        //算出新的X坐标
        float newLeft = content.left + newLeftOffset;
        //根据选择框宽度算出右边界
        float newRight = newLeft + selectionRect.width();
        if (newLeft < content.left) {
            newLeft = content.left;
            newRight = content.left + selectionRect.width();
        }
        // Example: content 1000px wide with cellSize 44 gives 22 whole columns, so the right limit
        // is left + 968.
        int cols = (int) (gridWidth / cellSize);
        //整个图表应该显示的右边界
        float maxRight = content.left + (cols * cellSize);
        if (newRight > maxRight) {
            newRight = maxRight;
            newLeft = maxRight - selectionRect.width();
        }
        //纵向位置保持不变
        float newTop = selectionRect.top;
        float newBottom = selectionRect.bottom;
        //更新
        selectionRect.set(
                newLeft,
                newTop,
                newRight,
                newBottom
        );
        invalidate();
    }

    // 获取文本高度
    private float getTextHeight() {
        // Returns the full line height from fm.top to fm.bottom, read from textPaint on every
        // call, so a change in text size takes effect at once.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.bottom - fm.top;
    }
}
